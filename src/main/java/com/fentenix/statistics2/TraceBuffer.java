/*
 * Thread-safe queue of strings with a running character count, used by FileTracer as one of its
 * two alternating buffers. append adds to both the queue and the count. flushTo copies every
 * string through a fixed char array into a Writer in chunks, and clear empties both.
 */
package com.fentenix.statistics2;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class TraceBuffer implements Iterable{
	private ConcurrentLinkedQueue queue = null;
	private AtomicInteger length = null;
	
	public TraceBuffer()
	{
		queue = new ConcurrentLinkedQueue();
		length = new AtomicInteger(0);
	}

	public final int length()
	{
		return length.get();
	}

	/**
	 * Returns the new total length, which FileTracer compares with bufferSize.
	 */
	public final int append(String value)
	{
		int n = value.length();
		queue.add(value);
		int i = length.addAndGet(n);
		return i;
	}

	/**
	 * Packs the strings back to back into chars, writes the array each time it fills, and writes
	 * the partial remainder at the end. For example, with a 4-char array and the strings "abc" and
	 * "de", "abcd" is written first and then "e". A null writer or an empty array returns without
	 * writing. Errors are caught here and only printed.
	 */
	public final void flushTo(Writer writer, char[] chars)throws IOException
	{
		if (writer == null)
			return;
		if ((chars == null) || (chars.length == 0))
			return;
		int len = chars.length;
		try
		{
			int split = len, start=0 , off = 0;
			for (Iterator iter = iterator(); iter.hasNext();)
			{
				String str = (String)iter.next();
				int remain = str.length();
				start = 0;
				while( remain>0)
				{
					int flush;
					if (split > remain)
						flush = remain;
					else
						flush = split;
					str.getChars(start, start+flush, chars, off);
					split -= flush;
					off += flush;
					start += flush;
					remain -= flush;
					if (split == 0)
					{
						writer.write(chars, 0, len);
						off = 0;
						split = len;
					}
				}
			}
			if (off>0)
				writer.write(chars, 0, off);
			writer.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return;
	}

	public final void clear()
	{
		queue.clear();
		length.set(0);
		return;
	}

	@Override
	public final Iterator iterator()
	{
		Iterator iter = queue.iterator();
		return iter;
	}
}
