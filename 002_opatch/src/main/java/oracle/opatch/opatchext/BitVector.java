package oracle.opatch.opatchext;

import java.util.BitSet;

/**
 * The result of the conflict check for one pair of patches. Bit 0: overlay, 1: conflict,
 * 2: superset, 3: subset, 4 and 9: applicable; bits 5 to 8 are the same relations the other way.
 */
public class BitVector
{
  /**
   * Bits never set read as false, and the set grows as bits are set.
   */
  private BitSet bits = new BitSet();

  public BitVector()
  {
  }

  public void setBit(int index, boolean value)
  {
    bits.set(index, value);
  }

  public BitSet getBitVector()
  {
    // Returns the live set, so changes made by the caller show here.
    return bits;
  }
}
