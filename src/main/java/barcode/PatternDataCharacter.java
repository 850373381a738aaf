/*
 * A ZXing RSS DataCharacter that also records the finder pattern it was decoded with and a mutable
 * checksum, which the constructor leaves at zero.
 */
package barcode;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class PatternDataCharacter extends DataCharacter {
  public final FinderPattern finderPattern;
  public int checksum;

  public PatternDataCharacter(int dataCharacter, int value, FinderPattern finderPattern) {
    super(dataCharacter, value);
    this.finderPattern = finderPattern;
  }
}
