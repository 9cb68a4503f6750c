/*
 * Reads a whole text file as UTF-8 into one string. Lines are joined with no separators, so a file
 * holding "a\nb" gives "ab".
 */
package best;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/** 操作文件工具类 */
public final class FileUtils
{

	/**
	 * 读取指定路径和文件名的文件
	 * 
	 * @param path
	 *
	 *            路径
	 * @param name
	 *            名字
	 * @return 返回读取的字符串
	 */
	public static String readFile(String path, String name)
	{
		BufferedReader buffer = null;
		StringBuilder sb = new StringBuilder();
		try
		{
			File file = new File(path, name);
			if (!file.exists())
			{
				// A missing file gives null. A read error instead returns whatever text was
				// gathered before it, which may be an empty string.
				return null;
			}
			buffer = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line = null;
			while ((line = buffer.readLine()) != null)
			{
				sb.append(line);
			}
		} catch (IOException ignored)
		{
		} finally
		{
			if (buffer != null)
			{
				try
				{
					buffer.close();
				} catch (Throwable ignored)
				{
				}
			}
		}
		return sb.toString();
	}


}
