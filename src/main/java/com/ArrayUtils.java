/*
 * Static helpers for sorted primitive arrays: capacity sizing in fixed buckets, a binary search
 * that encodes the insertion point when a value is missing, and null-safe equality. The shared
 * empty arrays give zero-length instances without a new allocation.
 */
package com;

class ArrayUtils {
   static final int[] emptyInts = new int[0];
   static final long[] emptyLongs = new long[0];
   static final Object[] emptyObjects = new Object[0];

   // Rounds the requested size up to the next (power of two - 12) bucket.
   public static int idealByteArraySize(int size) {
      for (int j = 4; j < 32; j++) {
         if (size <= (1 << j) - 12) {
            size = (1 << j) - 12;
            break;
         }
      }
      return size;
   }

   /**
    * Searches the first size elements, which must be sorted ascending, and returns the match index
    * or ~insertionPoint. Example: looking for 5 in {1,3,7} ends with i=2 and returns -3.
    */
   static int binarySearch(int[] array, int size, int value) {
      int i = 0;
      int j = size - 1;
      while (i <= j) {
         // Addition binds tighter than >>>, so this is (i+j)>>>1, which stays correct even when
         // i+j overflows int.
         int k = i + j >>> 1;
         int m = array[k];
         if (m < value) i = k + 1;
         else if (m > value) j = k - 1;
         else return k;
      }

      return ~i;
   }

   static int binarySearch(long[] array, int size, long value) {
      int i = 0;
      int j = size - 1;
      while (i <= j) {
         int k = i + j >>> 1;
         long l1 = array[k];
         if (l1 < value) i = k + 1;
         else if (l1 > value) j = k - 1;
         else return k;
      }

      return ~i;
   }

   public static boolean equal(Object first, Object second) {
      return first == second || first != null && first.equals(second);
   }

   /**
    * Example: 10 ints need 40 bytes. That rounds up to the bucket 52 (64-12), and 52/4 gives 13.
    */
   public static int idealIntArraySize(int size) {
      return idealByteArraySize(size * 4) / 4;
   }

   public static int idealLongArraySize(int size) {
      return idealByteArraySize(size * 8) / 8;
   }
}
