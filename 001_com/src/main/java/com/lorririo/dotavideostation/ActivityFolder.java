// PLACEHOLDER: the downloads branch writes the real class
package com.lorririo.dotavideostation;

public class ActivityFolder extends BaseActivity {
}
