/*
 * Minimal growable array list with no removal: add grows the array by the capacity step when full,
 * so the default of 3 grows 3, 6, 9.
 */
package com.jalsanix.view.draw.elements;

public class FastList<E>
{
   private Integer size = 0;
   private Integer capacity = 3;

   private Object[] elements;

   public FastList()
   {
      elements = new Object[capacity];
   }

   public FastList(Integer capacity)
   {
      // The array takes the passed size, while the growth step takes it only when above 3.
      if (capacity > 3) this.capacity = capacity;
      elements = new Object[capacity];
   }

   public void add(E object)
   {
      if (size >= elements.length)
      {
         Object[] tmp = new Object[size + capacity];
         System.arraycopy(elements, 0, tmp, 0, size);
         elements = tmp;
      }

      elements[size] = object;
      ++size;
   }

   public void set(Integer index, E object)
   {
      if (size <= index)
      {
         size = index + 1;
      }

      elements[index] = object;
   }

   public void clear()
   {
      // Only the count is reset; stored references stay in the array.
      size = 0;
   }

   public E get(Integer index)
   {
      return (E) elements[index];
   }

   public Integer size()
   {
      return size;
   }
}
