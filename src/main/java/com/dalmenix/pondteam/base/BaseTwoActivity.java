package com.dalmenix.pondteam.base;

/** Base of the device main screens: the same binding and helpers as BaseActivity. */
public class BaseTwoActivity extends BaseActivity {
}
