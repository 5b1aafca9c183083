/*
 * Stand-in for the outside crypto module's marker interface: empty, as the project reads no member
 * of it.
 */
package com.plf.crypto.echelon;

public interface ECipherInterface {
}
