/*
 * Presents a fixed-size setup form whose fields hold acquisition and display settings, and drives
 * starting and stopping for the program's listeners. Pressing Start copies the fields into the
 * static SystemConfig values, then calls Start on each registered StartupEventListener; Stop calls
 * Stop without touching the settings. The handlers toggle the two buttons so that only one is
 * enabled at a time, so a user clicking the form produces Start and Stop alternately. Listeners
 * sit in a list guarded by the frame's own lock, which registration, removal and notification all
 * share.
 */
package sinais.saed.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import sinais.saed.controller.StartupEvent;
import sinais.saed.controller.StartupEventListener;
import sinais.saed.model.SystemConfig;

public class SystemSetup extends JFrame {

    /**
     * The text fields are only read and parsed when Start is pressed; until then their text can be
     * edited freely.
     */
    private JTextField avgPoints_txt;
    private JCheckBox constantTension_chk;
    private JTextField detectionWS_txt;
    /**
     * Holds the device id; Start turns its value into text and parses that as an int.
     */
    private JSpinner deviceId_spn;
    private JTextField iCalibration_txt;
    private JCheckBox isUSA_chk;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JSpinner jSpinner1;
    private JTextField jTextField3;
    private JTextField maxY_txt;
    private JTextField minY_txt;
    private JTextField preEventWS_txt;
    private JButton start_btn;
    private JButton stop_btn;
    private JTextField vCalibration_txt;
    
    /**
     * Only builds the components and does not show the frame, so the caller must make it visible.
     * A listener only receives events fired after it is added.
     */
    public SystemSetup() {
        initComponents();
    }

    /**
     * Creates the controls, loads their starting values, wires the two buttons, and lays them out
     * in one etched panel with three rows: device and calibration settings, averaging and window
     * sizes, then the chart range, region option and buttons. The pack call at the end sizes the
     * frame to that panel.
     */
    private void initComponents() {
        jLabel4 = new JLabel();
        jTextField3 = new JTextField();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jSpinner1 = new JSpinner();
        deviceId_spn = new JSpinner();
        constantTension_chk = new JCheckBox();
        jLabel2 = new JLabel();
        iCalibration_txt = new JTextField();
        jLabel3 = new JLabel();
        vCalibration_txt = new JTextField();
        jLabel5 = new JLabel();
        avgPoints_txt = new JTextField();
        jLabel6 = new JLabel();
        preEventWS_txt = new JTextField();
        jLabel7 = new JLabel();
        detectionWS_txt = new JTextField();
        jLabel8 = new JLabel();
        minY_txt = new JTextField();
        jLabel9 = new JLabel();
        maxY_txt = new JTextField();
        start_btn = new JButton();
        stop_btn = new JButton();
        isUSA_chk = new JCheckBox();

        jLabel4.setText("vCalibration");

        // Closing the setup window ends the JVM; turning off resizing keeps the packed layout as
        // worked out below.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setResizable(false);

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel1.setText("Device ID");

        // Default settings; unless edited, these are what Start copies into SystemConfig.
        deviceId_spn.setValue(1);

        constantTension_chk.setSelected(true);
        constantTension_chk.setText("Const Voltage");

        jLabel2.setText("iCalibration");

        iCalibration_txt.setText("26.315");

        jLabel3.setText("vCalibration");

        vCalibration_txt.setText("376");

        jLabel5.setText("Avg Points");

        avgPoints_txt.setText("5");

        jLabel6.setText("Pre Event Window Size");

        preEventWS_txt.setText("10");

        jLabel7.setText("Detection Window Size");

        detectionWS_txt.setText("6");

        jLabel8.setText("Min Y Range");

        minY_txt.setText("0");

        jLabel9.setText("Max Y Range");

        maxY_txt.setText("300");

        start_btn.setText("Start");
        // The anonymous listeners only forward to the private handlers below, which run on the
        // Swing event thread.
        start_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                start_btnActionPerformed(evt);
            }
        });

        stop_btn.setText("Stop");
        // Stop starts disabled, so the first notification can only be Start.
        stop_btn.setEnabled(false);
        stop_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stop_btnActionPerformed(evt);
            }
        });

        isUSA_chk.setText("in USA");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel1, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(deviceId_spn, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                        .add(6, 6, 6)
                        .add(constantTension_chk)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jLabel2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(iCalibration_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel3)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(vCalibration_txt, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(avgPoints_txt, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .add(19, 19, 19)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(jLabel6)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(preEventWS_txt, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .add(14, 14, 14)
                                .add(jLabel7)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(detectionWS_txt, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                            .add(jSpinner1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(59, Short.MAX_VALUE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel8)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(minY_txt, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel9)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(maxY_txt, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(isUSA_chk)
                        .addPreferredGap(LayoutStyle.RELATED, 76, Short.MAX_VALUE)
                        .add(start_btn)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(stop_btn)
                        .addContainerGap())))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(constantTension_chk, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE)
                        .add(jLabel2, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE)
                        .add(iCalibration_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel3, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE)
                        .add(vCalibration_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(deviceId_spn)
                    .add(jLabel1, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE))
                .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(36, 36, 36)
                        .add(jSpinner1, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel5, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE)
                            .add(avgPoints_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE)
                            .add(preEventWS_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel7, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE)
                            .add(detectionWS_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE)
                    .add(minY_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel9, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE)
                    .add(maxY_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(stop_btn)
                    .add(start_btn)
                    .add(isUSA_chk))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    private void start_btnActionPerformed(ActionEvent evt) {
        // Copies the form into the shared SystemConfig fields before any listener hears Start, so
        // listeners can read the new settings during that call. The fields are parsed in order. A
        // blank or non-numeric entry throws NumberFormatException at its line, which leaves the
        // earlier fields updated, the later ones unchanged, no event fired and the buttons as they
        // were.
        SystemConfig.minPowerRange = Double.valueOf(minY_txt.getText());
        SystemConfig.maxPowerRange = Double.valueOf(maxY_txt.getText());
        // Goes through the spinner value's text form, so that value must print as a plain integer
        // for parseInt to accept it.
        SystemConfig.deviceID = Integer.parseInt(deviceId_spn.getValue().toString());
        SystemConfig.useContantTension = constantTension_chk.isSelected();
        SystemConfig.iCC = Double.valueOf(iCalibration_txt.getText());
        SystemConfig.vCC = Double.valueOf(vCalibration_txt.getText());
        SystemConfig.averagePoints = Integer.parseInt(avgPoints_txt.getText());
        SystemConfig.preEventWindowSize = Integer.parseInt(preEventWS_txt.getText());
        SystemConfig.detectionWindowSize = Integer.parseInt(detectionWS_txt.getText());
        SystemConfig.isUS = isUSA_chk.isSelected();
        
        // The buttons change only after every listener has returned; if one throws, the remaining
        // listeners are skipped and Start stays enabled.
        FireStartupEvent("Start");
        start_btn.setEnabled(false);
        stop_btn.setEnabled(true);
    }

    private void stop_btnActionPerformed(ActionEvent evt) {
        // Leaves SystemConfig exactly as the last Start set it.
        FireStartupEvent("Stop");
        start_btn.setEnabled(true);
        stop_btn.setEnabled(false);
    }
 
    /**
     * Registration and notification share the frame's monitor, so a listener added from another
     * thread cannot change the list while FireStartupEvent walks it. Adding the same listener
     * twice keeps both entries, and that listener is then notified twice.
     */
    public synchronized void AddEventListener(StartupEventListener l) {
        _listeners.add(l);
    }
    /**
     * ArrayList.remove takes out only the first entry that compares equal, so a listener
     * registered twice stays registered once.
     */
    public synchronized void RemoveEventListener(StartupEventListener l) {
        _listeners.remove(l);
    }
      /**
       * Calls Start or Stop on each listener in registration order, passing each one a new
       * StartupEvent built from this frame. The monitor is held for the whole loop, callbacks
       * included.
       */
      private synchronized void FireStartupEvent(String type) {
        Iterator listeners = _listeners.iterator();
        while( listeners.hasNext() ) {
          if(type.equals("Start")){
            ((StartupEventListener) listeners.next()).Start(new StartupEvent(this));
          }else if(type.equals("Stop")){
            ((StartupEventListener) listeners.next()).Stop(new StartupEvent(this));
          }
        }
    }
    /**
     * Raw list of registered listeners. Field initializers run before the constructor body, so the
     * list already exists when listeners are added. The cast in FireStartupEvent holds because
     * AddEventListener accepts only StartupEventListener.
     */
    private List _listeners = new ArrayList();        
}
