/*
 * Thread subclass with no members, so it behaves as a plain Thread.
 */
package application;

public class InputHandler extends Thread {

	
}
