// PLACEHOLDER: the wallet branch writes the real class
package com.lorririo.dotavideostation;

public class ActivityMoney extends BaseActivity {
}
