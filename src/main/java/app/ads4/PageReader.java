/*
 * Assembles packets from pages whose headers carry a segment table; a packet runs up to a segment
 * shorter than 0xFF and may span pages. readPage copies segment bytes into the shared buffer until
 * one packet is whole, keeping its place through pageStart and segmentCount, and the next call
 * clears the buffer first.
 */
package app.ads4;

import java.io.IOException;
import java.util.Arrays;

public final class PageReader {
  public final PageHeader header;
  public int segmentCount;
  public final PacketBuffer buffer;
  /**
   * Index of the next unread segment in the current page, or -1 when a new page header must be
   * read.
   */
  public int pageStart;
  public boolean pendingPage;

  public PageReader() {
    this.header = new PageHeader();
    this.buffer = new PacketBuffer(new byte[65025], 0);
    this.pageStart = -1;
  }

  public final PacketBuffer getBuffer() {
    return this.buffer;
  }

  public final boolean readPage(MediaInput input) throws IOException {
    if(this.pendingPage) {
      this.pendingPage = false;
      this.buffer.reset(0);
    }

    while(true) {
      boolean pendingPage = this.pendingPage;
      boolean complete = true;
      if(pendingPage) {
        return true;
      }

      int segmentIndex = this.pageStart;
      if(segmentIndex < 0) {
        if(!this.header.populate(input, -1L) || !this.header.readHeader(input, true)) {
          break;
        }

        PageHeader header = this.header;
        int bytesToSkip = header.headerSize;
        // A continuation page met with an empty buffer has no earlier part to join, so its leading
        // segments are skipped with the header and reading starts after them.
        if((header.flags & 1) == 1 && this.buffer.getPosition() == 0) {
          bytesToSkip += this.readSegmentSize(0);
          segmentIndex = this.segmentCount;
        }
        else {
          segmentIndex = 0;
        }

        if(!InputUtil.skipFully(input, bytesToSkip)) {
          break;
        }

        this.pageStart = segmentIndex;
      }

      int size = this.readSegmentSize(segmentIndex);
      int nextIndex = this.pageStart + this.segmentCount;
      if(size > 0) {
        PacketBuffer buffer = this.buffer;
        // Grows the array to fit exactly; for example length 65025, position 65000 and size 100
        // give a 65100-byte array.
        if(buffer.getData().length < buffer.getPosition() + size) {
          int position = buffer.getPosition();
          buffer.setData(Arrays.copyOf(buffer.getData(), position + size), position);
          buffer.setPosition(position);
        }
        buffer.setLimit(buffer.getPosition() + size);
        PacketBuffer target = this.buffer;
        if(!InputUtil.peekFully(input, target.getData(), target.getPosition(), size)) {
          break;
        }

        PacketBuffer filled = this.buffer;
        filled.setPosition(filled.getPosition() + size);
        // A run that ends on a 0xFF segment at the page end continues on the next page, so the
        // packet stays incomplete.
        if(this.header.segmentTable[nextIndex - 1] == 0xFF) {
          complete = false;
        }
        this.pendingPage = complete;
      }

      // Every segment of this page is used, so -1 makes the next iteration read a new header.
      if(nextIndex == this.header.pageSegmentCount) {
        nextIndex = -1;
      }

      this.pageStart = nextIndex;
    }

    return false;
  }

  public final void reset() {
    this.header.reset();
    this.buffer.reset(0);
    this.pageStart = -1;
    this.pendingPage = false;
  }

  public final void ensureCapacity() {
    if(this.buffer.getData().length == 65025) {
      return;
    }

    PacketBuffer buffer = this.buffer;
    buffer.setData(Arrays.copyOf(buffer.getData(), Math.max(65025, buffer.getPosition())), this.buffer.getPosition());
  }

  public final PageHeader getHeader() {
    return this.header;
  }

  // Sums segment sizes from startIndex until a segment shorter than 0xFF ends the packet.
  public final int readSegmentSize(int startIndex) {
    // For example, table 255,255,10 from index 0 gives 520 with segmentCount 3; table 255,255
    // gives 510 with count 2 because the page ends first.
    int size = 0;
    this.segmentCount = 0;
    int segment;
    do {
      int count = this.segmentCount;
      int index = startIndex + count;
      PageHeader header = this.header;
      if(index >= header.pageSegmentCount) {
        return size;
      }

      count++;
      this.segmentCount = count;
      segment = header.segmentTable[index];
      size += segment;
    }
    while(segment == 0xFF);

    return size;
  }
}
