/*
 * Small launcher that builds an AudioPlay from two fixed numbers and starts it.
 */
package sinais.saed;

import sinais.saed.sound.AudioPlay;

public class PlaySoundTest
{
    public static void main( String[] args )
    {
        AudioPlay ad = new AudioPlay( 4, 10 );
        ad.start(); 
    }   
}
