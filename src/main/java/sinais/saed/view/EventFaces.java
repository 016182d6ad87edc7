/*
 * Shows a live power-measurement dashboard in a window: numeric readouts for one sample, running
 * counts of up and down events, a status icon, and a line chart of real power around a detected
 * event. The constructor builds and shows the frame, then swaps the chart into the placeholder
 * panel. After that, callers push data in through the four public methods, and each one rewrites
 * only its own labels or the chart trace. The two event counters and the trace are the only state
 * kept between calls, so counts build up for the life of the frame while each signature drawing
 * replaces the last one.
 */
package sinais.saed.view;

import info.monitorenter.gui.chart.Chart2D;
import info.monitorenter.gui.chart.ITrace2D;
import info.monitorenter.gui.chart.traces.Trace2DSimple;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import sinais.saed.model.PowerSampleDTO;

/*
 * EventFaces is a JFrame that illustrates event sketches and faces
 */
public class EventFaces extends JFrame {

    /**
     * Classpath resource paths chosen by ChangeFace; the leading slash makes getResource treat
     * each one as an absolute resource name rather than relative to this package.
     */
    private final String happyFaceURL   = "/sinais/saed/view/arrowdown_small.png";
    private final String normalFaceURL  = "/sinais/saed/view/normal_happy.jpg";
    private final String sadFaceURL     = "/sinais/saed/view/arrowup_small.png";
    
    /**
     * Formats readouts with at most two decimals and no trailing zeros, e.g. 123.456 becomes
     * "123.46" and 2.0 becomes "2".
     */
    private DecimalFormat df = new DecimalFormat("#.##");

    /**
     * Running totals raised by UpdateEventCount; they start at zero and nothing resets them, so
     * they count every event since the frame was created.
     */
    private int powerUpEventCount = 0;
    private int powerDownEventCount = 0;
    
    /**
     * The chart holds this single trace, so whatever PaintSignature last put into the trace is
     * what the chart shows.
     */
    private Chart2D chart = new Chart2D();
    private ITrace2D trace = new Trace2DSimple();
    
    public EventFaces(){
        // Must come first, because the label and panel calls below dereference fields that
        // initComponents assigns.
        initComponents();
        
        setVisible(true);
        
        // Overwrites the placeholder captions from initComponents with the starting zero counts.
        powerUpCount.setText("Power Up Events: " + Integer.toString(powerUpEventCount));
        powerDownCount.setText("Power Down Events: " + Integer.toString(powerDownEventCount));
        
        chart.addTrace(trace);
        // Replaces the GroupLayout that initComponents put on sPanel so the chart fills the whole
        // panel; the 280 by 280 preferred size supersedes the 245 by 100 from that layout.
        sPanel.setLayout(new BorderLayout());
        sPanel.setPreferredSize(new Dimension(280,280));
        sPanel.add(chart);
        
        trace.setName("Event Signature");
        trace.setColor(Color.red);
    }
    
    /**
     * Draws one event signature as a single continuous line by joining the three windows on a
     * shared x axis, so the sample index keeps counting across window boundaries. For example,
     * with 10 pre-event, 6 event and 4 reset samples, the points get x = 0..9, 10..15 and 16..19,
     * and each y is that sample's real power. An empty array adds no points; a null array or
     * element throws NullPointerException partway through the drawing.
     */
    public void PaintSignature(PowerSampleDTO[] preEventWindow,
                                PowerSampleDTO[] eventWindow,
                                PowerSampleDTO[] resetWindow){
        // Clears the previous signature first; without this, points from earlier events would pile
        // up on the same x positions.
        trace.removeAllPoints();
        
        // One x coordinate shared by all three loops and never reset between them.
        int count = 0;
        for(int i = 0; i < preEventWindow.length; i++){ 
            // Echoes each pre-event real-power value to standard output as it is plotted.
            System.out.println(preEventWindow[i].getRealPower());
            trace.addPoint(count, preEventWindow[i].getRealPower());
            count++;
        }
        
        for(int i = 0; i < eventWindow.length; i++){ 
            trace.addPoint(count, eventWindow[i].getRealPower());
            count++;
        }
        
        for(int i = 0; i < resetWindow.length; i++){ 
            trace.addPoint(count, resetWindow[i].getRealPower());
            count++;
        }
    }

    /**
     * Increments one of the two counters and refreshes only its label: 'D' for down, 'U' for up.
     * Any other character, lower-case letters included, is ignored and leaves both counts
     * unchanged.
     */
    public void UpdateEventCount(char status){
        switch(status){
            case 'D':
                powerDownEventCount++;
                powerDownCount.setText("Power Down Event: " + Integer.toString(powerDownEventCount));
                break;
            case 'U':
                powerUpEventCount++;
                powerUpCount.setText("Power Up Event: " + Integer.toString(powerUpEventCount));
                break;
            default:
                break;
        }
    }
    /**
     * Sets the icon on jLabel1 from a status code: 'H', 'N' and 'S' each load one of the three
     * resources above, building a new ImageIcon on every call. Any other code matches no case and
     * leaves the current icon in place.
     */
    public void ChangeFace(char status){
        Icon icon = null;
        switch (status) {
            case 'H':
                icon = new ImageIcon(getClass().
                                     getResource(happyFaceURL));
                jLabel1.setIcon(icon);
                break;
            case 'N':
                icon = new ImageIcon(getClass().
                                     getResource(normalFaceURL));
                jLabel1.setIcon(icon);
                break;
            case 'S':
                icon = new ImageIcon(getClass().
                                     getResource(sadFaceURL));
                jLabel1.setIcon(icon);
                break;
        }
    }

    /**
     * Refreshes the five numeric readouts from one sample through df; the counts, icon and chart
     * are left as they were.
     */
    public void ChangePowerSampleDTO(PowerSampleDTO powerSample){
        realPower.setText(df.format(powerSample.getRealPower()));
        reactivePower.setText(df.format(powerSample.getReactivePower()));
        powerAngle.setText(df.format(powerSample.GetPowerAngle()));
        rmsI.setText(df.format(powerSample.GetIRMS()));
        rmsV.setText(df.format(powerSample.GetVRMS()));
    }
    
    /**
     * Creates the labels and the chart placeholder panel, sets their starting texts and fonts, and
     * arranges them with the swing-layout GroupLayout, with the placeholder on the left and the
     * readout column to its right. The pack call at the end sizes the frame to the preferred sizes
     * worked out here.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        realPower = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        rmsI = new JLabel();
        reactivePower = new JLabel();
        rmsV = new JLabel();
        jLabel10 = new JLabel();
        powerAngle = new JLabel();
        powerUpCount = new JLabel();
        powerDownCount = new JLabel();
        sPanel = new JPanel();

        // Closing this window ends the whole JVM, not just the frame.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        jLabel2.setText("Real Power  (Watts)");

        // The main readouts use 18-point text; the two RMS values use 16.
        realPower.setFont(new Font("Lucida Grande", Font.PLAIN, 18));
        realPower.setText("0.0");

        jLabel4.setText("RMS - I (A)");

        jLabel5.setText("RMS - V (V)");

        jLabel6.setText("Reactive Power  (VARS)");

        rmsI.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
        rmsI.setText("0.0");

        reactivePower.setFont(new Font("Lucida Grande", Font.PLAIN, 18));
        reactivePower.setText("0.0");

        rmsV.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
        rmsV.setText("0.0");

        jLabel10.setText("Power Angle  (rads)");

        powerAngle.setFont(new Font("Lucida Grande", Font.PLAIN, 18));
        powerAngle.setText("0.0");

        powerUpCount.setText("Power Up Events");

        powerDownCount.setText("Power Down Events");

        sPanel.setBorder(BorderFactory.createEtchedBorder());

        // Interim layout that reserves a 245 by 100 area; the constructor discards it when it
        // installs the chart.
        GroupLayout sPanelLayout = new GroupLayout(sPanel);
        sPanel.setLayout(sPanelLayout);
        sPanelLayout.setHorizontalGroup(
            sPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 245, Short.MAX_VALUE)
        );
        sPanelLayout.setVerticalGroup(
            sPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );

        // Horizontally, the placeholder is followed by a fixed 9-pixel gap, and each readout row
        // is indented by its own fixed pixel offset.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(sPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(9, 9, 9)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(50, 50, 50)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(24, 24, 24)
                                .add(realPower))
                            .add(jLabel2)))
                    .add(layout.createSequentialGroup()
                        .add(73, 73, 73)
                        .add(reactivePower))
                    .add(layout.createSequentialGroup()
                        .add(37, 37, 37)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(36, 36, 36)
                                .add(powerAngle))
                            .add(jLabel6)))
                    .add(layout.createSequentialGroup()
                        .add(57, 57, 57)
                        .add(jLabel10))
                    .add(layout.createSequentialGroup()
                        .add(18, 18, 18)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(jLabel4)
                                .add(44, 44, 44)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(rmsV)
                                    .add(jLabel5)))
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(rmsI)
                                    .add(jLabel1))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(powerDownCount)
                                    .add(powerUpCount))))))
                .addContainerGap(66, Short.MAX_VALUE))
        );
        // Vertically, the placeholder and the readout column both start 25 pixels from the top.
        // Captions sit above their values, the RMS values are pinned to a height of 20, and the
        // counts sit beside the icon at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(25, 25, 25)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(sPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .add(layout.createSequentialGroup()
                        .add(jLabel2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(realPower)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel6)
                        .add(reactivePower)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel10)
                        .add(5, 5, 5)
                        .add(powerAngle)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel5)
                            .add(jLabel4))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(rmsV, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .add(rmsI, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(powerUpCount)
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(powerDownCount)
                                .addContainerGap(40, Short.MAX_VALUE))
                            .add(layout.createSequentialGroup()
                                .add(jLabel1)
                                .addContainerGap()))))
            )
        );

        pack();
    }

    /**
     * Shows the status icon set by ChangeFace; it has no text.
     */
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    /**
     * powerDownCount and powerUpCount show the event totals written by the constructor and
     * UpdateEventCount.
     */
    private JLabel powerDownCount;
    private JLabel powerAngle;
    private JLabel powerUpCount;
    /**
     * The five value labels rewritten by ChangePowerSampleDTO each start as "0.0".
     */
    private JLabel reactivePower;
    private JLabel realPower;
    private JLabel rmsI;
    private JLabel rmsV;
    /**
     * Placeholder that ends up holding the chart once the constructor swaps its layout.
     */
    private JPanel sPanel;

}
