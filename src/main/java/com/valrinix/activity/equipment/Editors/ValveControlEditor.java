/*
 * Declares a class with no fields or methods.
 */
package com.valrinix.activity.equipment.Editors;

public class ValveControlEditor {
}
