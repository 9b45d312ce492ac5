/*
 * The game's activity, which adds nothing to UtilActivity and inherits all its behaviour.
 */
package com.peldarel.hexnumber;

import com.peldarel.nativeutils.UtilActivity;

public class GameActivity extends UtilActivity {
}
