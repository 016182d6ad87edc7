/*
 * Declares an empty package-private class with no fields or methods.
 */
package sinais.saed.sound;

class SystemConfig 
{
}
