/*
 * Holds the cover image and the three text views of one article row.
 */
package com.lorririo.dotavideostation;

import android.widget.ImageView;
import android.widget.TextView;

class ArticleViewHolder {
	ImageView cover;
	TextView titleView, dateView, countView;
}
