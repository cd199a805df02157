/*
 * Receives a drawable together with its image URL string.
 */
package cn.solnovex.activity;

import android.graphics.drawable.Drawable;

interface ImageCallback {  
     void imageLoaded(Drawable imageDrawable, String imageUrl); 
}
