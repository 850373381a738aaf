/*
 * Holds the HTML source and its display settings: base URL, text encoding, MIME type, a scrolling
 * mode and a JavaScript switch. Each setter stores a value only when it differs from the current
 * one, then raises htmlDirty and returns the model so calls can be chained. A consumer reads the
 * fields, applies them, then calls markHtmlClean so the next change can be detected.
 */
package com.syrino.android.ui.components

import androidx.annotation.IntDef
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import org.apache.commons.lang3.StringUtils

class HtmlModel : BaseComponentModel<HtmlModel>() {

  /**
   * Scrolling modes are bit flags: Both is 0x03, the union of VerticalOnly 0x01 and HorizontalOnly
   * 0x02.
   */
  @IntDef(
    DocumentScrolling.None,
    DocumentScrolling.VerticalOnly,
    DocumentScrolling.HorizontalOnly,
    DocumentScrolling.Both
  )
  @Retention(AnnotationRetention.SOURCE)
  annotation class DocumentScrolling {
    companion object {
      const val None = 0x00
      const val VerticalOnly = 0x01
      const val HorizontalOnly = 0x02
      const val Both = 0x03
    }
  }

  var html = ""
    private set
  var baseUrl: String? = null
    private set
  var textEncoding = ""
    private set
  var mimeType = ""
    private set
  @DocumentScrolling
  var scrollType = DocumentScrolling.None
    private set
  var allowJavaScript = false
    private set

  /**
   * Any setter that changes a value raises this flag, and only markHtmlClean lowers it.
   */
  var htmlDirty = false
    private set

  /**
   * StringUtils.isNotBlank is false for null, empty and whitespace-only text, so a baseUrl of "  "
   * counts as absent.
   */
  fun hasBaseUrl(): Boolean = StringUtils.isNotBlank(baseUrl)
  fun hasHtml(): Boolean = StringUtils.isNotBlank(html)
  fun hasTextEncoding(): Boolean = StringUtils.isNotBlank(textEncoding)
  fun hasMimeType(): Boolean = StringUtils.isNotBlank(mimeType)

  // Call only after the current HTML has been applied
  fun markHtmlClean() {
    htmlDirty = false
  }

  fun setJSEnabled(enabled: Boolean): HtmlModel {
    // Comparing first means setting the same value again, such as setJSEnabled(false) on a fresh
    // model, leaves htmlDirty false.
    if (enabled != allowJavaScript) {
      htmlDirty = true
      allowJavaScript = enabled
    }
    return this
  }

  fun setBaseUrl(url: String): HtmlModel {
    if (url != this.baseUrl) {
      htmlDirty = true
      this.baseUrl = url
    }
    return this
  }

  fun setHtml(html: String): HtmlModel {
    if (html != this.html) {
      htmlDirty = true
      this.html = html
    }
    return this
  }

  fun setMimeType(type: String): HtmlModel {
    if (type != this.mimeType) {
      htmlDirty = true
      this.mimeType = type
    }
    return this
  }

  fun setScrollType(scrollType: Int): HtmlModel {
    if (scrollType != this.scrollType) {
      htmlDirty = true
      this.scrollType = scrollType
    }
    return this
  }

  fun setTextEncoding(encoding: String): HtmlModel {
    if (encoding != this.textEncoding) {
      htmlDirty = true
      this.textEncoding = encoding
    }
    return this
  }

  fun setMimeTextHtml(): HtmlModel {
    return setMimeType("text/html")
  }

  fun setTextEncodingUtf8(): HtmlModel {
    return setTextEncoding("UTF-8")
  }
}
