/*
 * An empty abstract subclass of ZXing's ResultParser that adds no members or behavior.
 */
package barcode.parser;

import com.google.zxing.client.result.ResultParser;

public abstract class BarcodeResultParserBase
		extends ResultParser {
}
