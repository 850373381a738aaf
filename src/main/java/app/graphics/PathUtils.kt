/*
 * Helpers that build a straight-line vector path, prefix an OID's string form, and log a message
 * before returning an HTML element's text.
 */
package app.graphics

import androidx.compose.ui.graphics.vector.PathBuilder
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.jsoup.nodes.Element
import timber.log.Timber

fun buildLinePath(x1: Float, y1: Float, x2: Float, y2: Float): PathBuilder =
    PathBuilder().apply {
        moveTo(x1, y1)
        lineTo(x2, y2)
    }

/**
 * Relies on the OID's toString for the dotted form appended after prefix.
 */
fun concatOid(prefix: String, oid: ASN1ObjectIdentifier): String = prefix + oid

fun logAndGetText(
    logger: Timber.Forest,
    message: String,
    args: Array<Any?>,
    element: Element,
    name: String,
): String {
    // The message is logged at verbose level with args spread as format arguments before the
    // element's combined text is read.
    logger.v(message, *args)
    return element.text()
}
