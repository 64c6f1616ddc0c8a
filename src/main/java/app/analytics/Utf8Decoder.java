package app.analytics;

public final class Utf8Decoder extends Utf8Validator
{
  // Returns 0 when the range is well-formed, -1 when malformed, otherwise the state of an incomplete sequence.
  public final int validate(int state, byte[] bytes, int index, int limit)
  {
    if (state != 0)
    {
      // finish the sequence the previous chunk left incomplete: rebuild its bytes from the state,
      // add the bytes it still needs from this chunk and check them as one sequence
      if (index >= limit)
        return state;
      byte[] pending = {(byte) state, (byte) ~(state >> 8), (byte) (state >> 16), 0};
      int have = pending[1] == 0 ? 1 : pending[2] == 0 ? 2 : 3;
      int take = Math.min((pending[0] < -32 ? 2 : pending[0] < -16 ? 3 : 4) - have, limit - index);
      System.arraycopy(bytes, index, pending, have, take);
      int pendingState = validate(0, pending, 0, have + take);
      if (pendingState != 0)
        return pendingState;
      index += take;
    }
    // skip the leading ASCII run
    for (; index < limit && bytes[index] >= 0; index++) {}
    int result = 0;
    if (index < limit)
    {
      while (index < limit)
      {
        int next = index + 1;
        byte byte1 = bytes[index];
        if (byte1 < 0)
        {
          if (byte1 < -32)
          {
            // two-byte sequence
            if (next >= limit)
              return byte1;
            if (byte1 >= -62)
            {
              index = next + 1;
              if (bytes[next] <= -65)
                continue;
            }
            return -1;
          }
          if (byte1 < -16)
          {
            // three-byte sequence
            if (next < limit - 1)
            {
              int third = next + 1;
              byte byte2 = bytes[next];
              if (byte2 <= -65 && (byte1 != -32 || byte2 >= -96) && (byte1 != -19 || byte2 < -96))
              {
                index = third + 1;
                if (bytes[third] > -65)
                  return -1;
                continue;
              }
              return -1;
            }
            return Utf8Support.partialIsValidUtf8(bytes, next, limit);
          }
          // four-byte sequence
          if (next >= limit - 2)
            return Utf8Support.partialIsValidUtf8(bytes, next, limit);
          int third = next + 1;
          int byte2 = bytes[next];
          if (byte2 > -65)
            return -1;
          byte2 += 112;
          if ((byte1 << 28) + byte2 >> 30 != 0)
            return -1;
          int fourth = third + 1;
          if (bytes[third] > -65)
            return -1;
          next = fourth + 1;
          if (bytes[fourth] > -65)
            return -1;
        }
        index = next;
      }
      return result;
    }
    return result;
  }
}
