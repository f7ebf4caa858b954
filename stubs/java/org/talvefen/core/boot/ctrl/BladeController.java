/*
 * Stand-in for the org.talvefen.core framework's controller base class.
 */
package org.talvefen.core.boot.ctrl;

public class BladeController {
}
