package qr;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.Version;

/**
 * Parses a QR symbol from a square BitMatrix. It caches the format and version once they are read,
 * and can transpose the matrix to read a mirrored symbol.
 */
public final class QrMatrixParser {

   public final BitMatrix bitMatrix;
   public Version version;
   public FormatInfo formatInfo;
   public boolean mirrored;

   public QrMatrixParser( BitMatrix bitMatrix ) throws FormatException {
      int dimension = bitMatrix.getHeight();
      // Valid sizes are 21, 25, 29 and so on: at least 21, and the size mod 4 must be 1. The size
      // test `dimension & 0x03` checks mod 4.
      if (dimension < 21 || (dimension & 0x03) != 1) {
         throw FormatException.getFormatInstance();
      }
      this.bitMatrix = bitMatrix;
   }

   /**
    * <p>Reads format information from one of its two locations within the QR Code.</p>
    *
    * @return {@link FormatInfo} encapsulating the QR Code's format info
    * @throws FormatException if both format information locations cannot be parsed as
    * the valid encoding of format information
    */
   public FormatInfo readFormatInfo() throws FormatException {

      // A cached result is returned as is. A failed parse leaves the field null, so a later call
      // reads the matrix again.
      if (formatInfo != null) {
         return formatInfo;
      }

      // Read top-left format info bits
      int formatInfoBits1 = 0;
      // Bits go in most-significant first. 6 + 3 + 6 reads give the 15-bit top-left copy.
      for (int i = 0; i < 6; i++) {
         formatInfoBits1 = readBit( i, 8, formatInfoBits1 );
      }
      // .. and skip a bit in the timing pattern ...
      formatInfoBits1 = readBit( 7, 8, formatInfoBits1 );
      formatInfoBits1 = readBit( 8, 8, formatInfoBits1 );
      formatInfoBits1 = readBit( 8, 7, formatInfoBits1 );
      // .. and skip a bit in the timing pattern ...
      for (int j = 5; j >= 0; j--) {
         formatInfoBits1 = readBit( 8, j, formatInfoBits1 );
      }

      // Read the top-right/bottom-left pattern
      int dimension = bitMatrix.getHeight();
      int formatInfoBits2 = 0;
      // 7 column reads plus 8 row reads also give 15 bits. With dimension 21, j runs from 20 down
      // to 14 and i runs from 13 to 20.
      int jMin = dimension - 7;
      for (int j = dimension - 1; j >= jMin; j--) {
         formatInfoBits2 = readBit( 8, j, formatInfoBits2 );
      }
      for (int i = dimension - 8; i < dimension; i++) {
         formatInfoBits2 = readBit( i, 8, formatInfoBits2 );
      }

      FormatInfo parsedFormatInfo = FormatInfo.decode( formatInfoBits1, formatInfoBits2 );
      if (parsedFormatInfo == null) {
         // Retry with both readings XORed against the QR format mask
         parsedFormatInfo = FormatInfo.decode( formatInfoBits1 ^ 0x5412, formatInfoBits2 ^ 0x5412 );
      }
      // The field is assigned even when null, so a failed read stays uncached.
      this.formatInfo = parsedFormatInfo;
      if (this.formatInfo != null) {
         return this.formatInfo;
      }
      throw FormatException.getFormatInstance();
   }

   /**
    * <p>Reads version information from one of its two locations within the QR Code.</p>
    *
    * @return {@link Version} encapsulating the QR Code's version
    * @throws FormatException if both version information locations cannot be parsed as
    * the valid encoding of version information
    */
   public Version readVersion() throws FormatException {

      if (version != null) {
         return version;
      }

      int dimension = bitMatrix.getHeight();

      // The version follows from the size, e.g. 21 gives 1 and 45 gives 7. Versions up to 6 carry
      // no version block, so the size alone decides. That result is not stored in the field.
      final int providedVersion = (dimension - 17) / 4;
      if (providedVersion <= 6) {
         return Version.getVersionForNumber( providedVersion );
      }

      // Read top-right version info: 3 wide by 6 tall
      int versionBits = 0;
      // Each block is 6 by 3 = 18 bits. The three rows or columns used are dimension-11 to
      // dimension-9.
      final int ijMin = dimension - 11;
      for (int j = 5; j >= 0; j--) {
         for (int i = dimension - 9; i >= ijMin; i--) {
            versionBits = readBit( i, j, versionBits );
         }
      }

      Version theParsedVersion = Version.decodeVersionInformation( versionBits );
      // A decoded version is accepted only if it matches the actual size. A misread that names
      // another size falls through to the other copy.
      if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
         version = theParsedVersion;
         return version;
      }

      // Hmm, failed. Try bottom left: 6 wide by 3 tall
      versionBits = 0;
      for (int i = 5; i >= 0; i--) {
         for (int j = dimension - 9; j >= ijMin; j--) {
            versionBits = readBit( i, j, versionBits );
         }
      }

      theParsedVersion = Version.decodeVersionInformation( versionBits );
      if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
         version = theParsedVersion;
         return version;
      }
      throw FormatException.getFormatInstance();
   }

   /**
    * Appends one module to the accumulator as the new low bit. When mirrored, the row and column
    * are swapped so the same reading code works on a transposed symbol.
    */
   public final int readBit( int i, int j, int bitIndex ) {
      boolean bit;
      if (mirrored) {
         bit = bitMatrix.get( j, i );
      } else {
         bit = bitMatrix.get( i, j );
      }
      return bit ? (bitIndex << 1) | 0x1 : bitIndex << 1;
   }

   /**
    * Revert the mask removal done while reading the code words. The bit matrix should revert to its original state.
    */
   public void unmask() {

      if (formatInfo == null) {
         return; // We don't know how to unmask, we didn't know the format
      }

      int dimension = bitMatrix.getHeight();

      // The dataMask value indexes DataMask.values(), so the constant order must stay fixed.
      DataMask dataMask = DataMask.values()[formatInfo.dataMask];
      dataMask.unmaskBitMatrix( bitMatrix, dimension );

   }

   /**
    * <p>Transposes the bit matrix in place; calling it a second time restores the original.</p>
    */
   public void mirror() {
      // Only cells above the diagonal are visited, so each pair is handled once. Flipping both
      // cells of a differing pair exchanges them.
      for (int x = 0; x < bitMatrix.getWidth(); x++) {
         for (int y = x + 1; y < bitMatrix.getHeight(); y++) {
            if (bitMatrix.get( x, y ) != bitMatrix.get( y, x )) {
               bitMatrix.flip( y, x );
               bitMatrix.flip( x, y );
            }
         }
      }
   }

}
