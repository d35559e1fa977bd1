/*
 * Declares an empty public class that has no fields or methods.
 */
package com.zaltaren.guangchangwu.ui.controller;

public class ControllerStubA
{
}
