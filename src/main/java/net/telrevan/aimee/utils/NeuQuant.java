/*
 * Declares an empty class visible only within this package.
 */
package net.telrevan.aimee.utils;

class NeuQuant {}
