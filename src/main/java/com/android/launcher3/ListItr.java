/*
 * Bidirectional list iterator whose cursor sits between elements, from 0 to the size taken at
 * construction. next reads at the cursor and then advances, while previous steps back and then
 * reads.
 */
package com.android.launcher3;

import java.util.List;
import java.util.NoSuchElementException;

public final class ListItr<E> extends AbstractListIterator<Object> {
   public final int size;

   public int cursor;

   public final List<E> list;

   /**
    * An index equal to the size is allowed and starts at the end. For a 3-element list, index 3
    * gives hasNext false, and previous then returns element 2.
    */
   public ListItr(List<E> list, int index) {
      final int listSize = list.size();
      if (index < 0 || index > listSize) {
         throw new IndexOutOfBoundsException(ErrorMessages.formatIndexError(index, listSize, "index"));
      }
      // The size is captured once, so hasNext does not see later changes to the list's length.
      this.size = listSize;
      this.cursor = index;
      this.list = list;
   }

   @Override
   public final boolean hasNext() {
      if (this.cursor < this.size) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean hasPrevious() {
      if (this.cursor > 0) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final Object next() {
      if (hasNext()) {
         int current = this.cursor;
         this.cursor = current + 1;
         return this.list.get(current);
      } else {
         throw new NoSuchElementException();
      }
   }

   @Override
   public final int nextIndex() {
      return this.cursor;
   }

   @Override
   public final Object previous() {
      if (hasPrevious()) {
         int current = --this.cursor;
         return this.list.get(current);
      } else {
         throw new NoSuchElementException();
      }
   }

   @Override
   public final int previousIndex() {
      return this.cursor - 1;
   }
}
