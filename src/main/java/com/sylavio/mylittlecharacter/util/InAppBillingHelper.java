/*
 * An Activity subclass that declares no members of its own.
 */
package com.sylavio.mylittlecharacter.util;

import android.app.Activity;

public class InAppBillingHelper extends Activity{
}
