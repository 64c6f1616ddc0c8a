/*
 * Copies a collection's elements into an object array. It copes with a collection whose iterator
 * yields more or fewer elements than its size reported. One function always allocates its own
 * array. The other fills the caller's array when it is large enough. Both grow the array by about
 * half on overflow and trim the result to the number of elements actually read.
 */
package app.collection.ext

import java.util.Arrays

/**
 * Shared zero-length result for empty input, so callers get the same instance each time.
 */
@JvmField
val EMPTY_ARRAY = arrayOfNulls<Any>(0)

fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY

    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY

    var result = arrayOfNulls<Any>(size)
    var i = 0

    while(true){
        result[i++] = iterator.next()
        if(i >= result.size){
            if(!iterator.hasNext()) return result
            // The collection yielded more elements than its size reported: grow by about half
            var newCapacity = (i * 3 + 1) ushr 1
            // When i*3+1 overflows, the shifted value is no longer above i. Capacity then falls
            // back to Int.MAX_VALUE - 2, or the call throws if i is already at that cap.
            if (newCapacity <= i) {
                if(i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newCapacity = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newCapacity)
        }else{
            // The iterator ended early. For example, a reported size of 5 with 3 yielded elements
            // returns a copy of length 3.
            if(!iterator.hasNext()) return Arrays.copyOf(result, i)
        }
    }
}

fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    var result = array

    val size: Int = collection.size
    // Empty input returns the caller's array unchanged except for slot 0, which is set to null.
    if (size == 0) {
        if (result.isNotEmpty()) {
            result[0] = null
        }
        return result
    }

    val iterator: Iterator<Any?> = collection.iterator()
    if (!iterator.hasNext()) {
        if (result.isNotEmpty()) {
            result[0] = null
        }
        return result
    }
    // A too-small array is replaced by a new one of the same runtime component type, sized to the
    // reported size, so a String array stays a String array.
    result = if (size <= result.size) result else {
        java.lang.reflect.Array.newInstance(result.javaClass.componentType, size) as Array<Any?>
    }

    var i = 0
    while (true) {
        result[i++] = iterator.next()

        if (i >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }
            var newCapacity: Int = (i * 3 + 1) ushr 1
            if (newCapacity <= i) {
                if (i < Int.MAX_VALUE - 2) {
                    newCapacity = Int.MAX_VALUE - 2
                } else {
                    throw OutOfMemoryError()
                }
            }
            result = Arrays.copyOf(result, newCapacity)
        } else {
            if (!iterator.hasNext()) {
                // Null-terminate when the caller's array was used and has room left
                if (result === array) {
                    array[i] = null
                    return array
                }
                // This branch holds a freshly made array, so it is trimmed to the i elements read.
                @Suppress("UNCHECKED_CAST")
                return Arrays.copyOf(result, i) as Array<Any?>
            }
        }
    }
}
