/*
 * Records audio from one chosen input mixer on a background thread and passes it on as byte-array
 * chunks through a shared ring buffer. The constructor prints every mixer name and picks the mixer
 * at SystemConfig.deviceID. CaptureAudio must be called next: it reads the format, opens and
 * starts the line, and launches CaptureThread. That thread reads about one second of bytes per
 * pass and queues a copy into audioBytesCircularBuffer, which a consumer decodes using
 * audioFormat.
 */
package sinais.saed.sound;

import com.Ostermiller.util.CircularObjectBuffer;

import java.io.ByteArrayOutputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

public class AudioCapture {

    /**
     * Holds at most 10 chunks. With the second constructor argument false, writes do not wait for
     * space; a failed write is caught in the capture loop and that chunk is dropped.
     */
    public CircularObjectBuffer<byte[]> audioBytesCircularBuffer;
    public AudioFormat audioFormat;

    private DataLine.Info dataInfo;
    private TargetDataLine targetLine;
    private Mixer.Info[] availableMixers;
    private Mixer selectedMixer;

    private boolean stopCapture = false;

    public AudioCapture() {
        availableMixers = AudioSystem.getMixerInfo();

        for (int i = 0; i < availableMixers.length; i++) {
            System.out.println(availableMixers[i].getName());
        }

        // deviceID must be a valid index into the mixer list, otherwise the constructor throws.
        selectedMixer = AudioSystem.getMixer(availableMixers[sinais.saed.model.SystemConfig.deviceID]);
        audioBytesCircularBuffer = new CircularObjectBuffer<byte[]>(10, false);

    }

    public void CaptureAudio() {
        try {
            audioFormat = sinais.saed.model.SystemConfig.GetAudioFormat();

            dataInfo = new DataLine.Info(TargetDataLine.class, audioFormat);
            targetLine = (TargetDataLine) selectedMixer.getLine(dataInfo);

            targetLine.open(audioFormat);
            targetLine.start(); // Start capturing

            // Started only after the line is open and audioFormat is set, because run reads both.
            Thread captureThread = new Thread(new CaptureThread());
            captureThread.start();

        } catch (Exception e) {
            System.out.println("CaptureAudio");
            System.out.println(e.getClass() + " " + e.toString());
        }
    }

    class CaptureThread extends Thread {

        private byte tempAudioBytes[];

        private int bytesRead = 0;

        private int bufferSize;

        private ByteArrayOutputStream out;

        @Override
        public synchronized void run() {

            // One second of audio in bytes: for example, 44100 Hz, 2 channels and 16 bits give
            // 44100 × 2 × 2 = 176400 bytes per read.
            bufferSize = ((int) audioFormat.getSampleRate() * audioFormat.getChannels() * (audioFormat.getSampleSizeInBits() / 8));

            out = new ByteArrayOutputStream(bufferSize);

            tempAudioBytes = new byte[bufferSize];
            try {
                while (!stopCapture) {
                    bytesRead = targetLine.read(tempAudioBytes, 0, tempAudioBytes.length);

                    if (bytesRead > 0) {
                        out.write(tempAudioBytes, 0, bytesRead);
                    }

                    try {
                        // toByteArray returns a new array, so each queued chunk stays intact while
                        // tempAudioBytes is reused on the next read.
                        byte[] read = out.toByteArray();
                        audioBytesCircularBuffer.write(read);
                    } catch (Exception ex) {
                        System.out.println("Erro no circular buffer da captura de audio");
                    }

                    out.reset();

                }
            } catch (Exception ex) {
                System.out.println("erro na captura");
                System.out.println(ex.getClass() + " " + ex.toString());
            }
        }
    }
}
