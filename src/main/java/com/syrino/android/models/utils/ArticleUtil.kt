/*
 * Wraps an article's HTML body in a complete HTML document for display. The head gets two scripts:
 * a click handler that sends video links to the MBAndroid bridge, and a DOMContentLoaded script
 * that pads the body and widens hero content. It also gets a Lato font-face, overflow rules, the
 * caller's CSS, and the caller's override CSS with the link color filled in.
 */
package com.syrino.android.models.utils

import android.content.Context
import androidx.annotation.ColorInt
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.toHexString

object ArticleUtil {
  /**
   * Builds a formatted HTML string for use in article views.
   */
  @JvmStatic
  fun kajiggerArticle(context: Context, css: String, cssOverride: String, @ColorInt linkColor: Int, html: String): String {
    // Divides the resolved dimension by the display density to get CSS pixels. For example, 60 at
    // density 3.0 gives 20.0, so the script sets padding "0 20.0px" and width "calc(100% +
    // 40.0px)".
    val horizontalMarginPixels = context.resolveDimen(R.dimen.pixel_20dp) / Config.getDisplayMetrics().density
    // Pads the body horizontally and lets hero content bleed over that padding
    val javascript = "<script>document.addEventListener('DOMContentLoaded', () => {\n"
        .plus("document.body.style.padding = \"0 ")
        .plus("[HORIZONTAL_MARGIN_PLACEHOLDER]")
        .plus("px\"\n")
        .plus("for (let item of document.getElementsByClassName('mighty-hero-content')) {\n")
        .plus("item.style.setProperty(\"margin-left\", \"-")
        .plus("[HORIZONTAL_MARGIN_PLACEHOLDER]")
        .plus("px\", \"important\")\n")
        .plus("item.style.setProperty(\"margin-right\", \"-")
        .plus("[HORIZONTAL_MARGIN_PLACEHOLDER]")
        .plus("px\", \"important\")\n")
        .plus("item.style.setProperty(\"width\", \"calc(100% + ")
        .plus("[WIDTH_PLACEHOLDER]")
        .plus("px)\", \"important\")")
        .plus("}")
        .plus("});</script>")
        .replace("[HORIZONTAL_MARGIN_PLACEHOLDER]", horizontalMarginPixels.toString())
        .replace("[WIDTH_PLACEHOLDER]", (horizontalMarginPixels * 2).toString())

    // Hands taps on embedded video links to the MBAndroid JavaScript bridge
    val videoClickScript = "<script>document.onclick=function(e){var t=(e=e||window.event).target||e.srcElement;if(\"A\"!=t.tagName&&(t=t.parentElement),\"A\"==t.tagName&&t.classList.contains(\"mighty-video\")){if(t.classList.contains(\"mighty-video-overlay\"))return!1;var i,n=t.children[0];if(n&&(i=n.src),data={video_id:t.dataset.videoId,external_asset_id:t.dataset.externalAssetId,url:t.href,type:t.type,cover_image_url:i},\"undefined\"!=typeof MBAndroid)return MBAndroid.openVideo(JSON.stringify(data)),!1}};</script>"

    // The four %s slots take, in order, the scripts, css, cssOverride and body. Passing the
    // scripts and CSS as arguments keeps their '%' characters, such as the one in calc(100% +
    // ...), from being read as format specifiers.
    val htmlTemplate = "<html>"
        .plus("<head>%s") // javascript
        .plus("<style type=\"text/css\">")
        .plus("@font-face {font-family: Lato-Regular; src: url(\"file:///android_asset/fonts/Lato-Regular.ttf\")} ")
        .plus("html, body { overflow-x: hidden; } ")
        .plus("body { position: relative; } ")
        .plus("%s ")   // css
        .plus("%s")   // css override
        .plus("</style>")
        .plus("</head>")
        .plus("<body>%s</body>")  // body
        .plus("</html>")

    // Each literal "$linkColor" in the override CSS is replaced with linkColor's hex string from
    // toHexString. The base css is inserted unchanged.
    return String.format(htmlTemplate, videoClickScript + javascript, css,
      cssOverride.replace("\$linkColor", linkColor.toHexString(false, false)),
      html)
  }
}
