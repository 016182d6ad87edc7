/*
 * Entry point with an empty body, so running it starts and ends without doing any work.
 */
package sinais.saed;

public class DBDemo
{
    public static void main(String[] args)
    {
    } 
}
