/*
 * Receives character inserts, deletes and cursor left/right moves from VirtualKeyboard.
 */
package com.jalsanix.view;

public interface VirtualKeyboardEvent {
    void delete();
    void left();
    void right();
    void addCharacter(char c);
}
