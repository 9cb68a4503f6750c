/*
 * Parses a semicolon-separated "name" string from a JSON object into items, keeping only entries
 * whose a_2.a result is not a_2.None, in their original order. Each kept item holds the raw entry,
 * that result, and the quoted arguments found between its outermost parentheses. handleTid later
 * reads an item's arguments, and for a three-argument entry starting with "tid" whose other two
 * arguments are non-empty, it passes those two to sub30 on the this3_2 instance obtained from the
 * global context. Segments are filled in only by parseList.
 */
package protocol;

import android.text.TextUtils;

import com.alipay.sdk.protocol.a_2;
import com.alipay.sdk.tid.this3_2;

import core.GlobalContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProtocolItem
{
    private String   name;
    private String[] segments;
    private a_2   protocol;

    private static final String REMOTE_TID_PREFIX = "tid";

    public ProtocolItem(String name)
    {
        this.name = name;
    }

    public ProtocolItem(String name, a_2 protocol)
    {
        this.name = name;
        this.protocol = protocol;
    }

    public String[] getSegments()
    {
        return this.segments;
    }

    public a_2 getProtocol()
    {
        return protocol;
    }

    public String getName()
    {
        return name;
    }

    private static String[] splitEntries(String item)
    {
        if (!TextUtils.isEmpty(item))
        {
            // A trailing separator produces no empty last entry, but "a;;b" keeps an empty middle
            // entry.
            return item.split(";");
        }

        return null;
    }

    // Extracts the quoted, comma-separated arguments between the outer parentheses.
    private static String[] parseArgs(String fun)
    {
        List<String> args     = new ArrayList<String>();
        int          begin    = fun.indexOf('(');
        int          end      = fun.lastIndexOf(')');
        String[]     argArray = null;

        if (begin != -1 && end != -1 && end > begin)
        {
            // Limit -1 keeps trailing empty pieces, and the regex splits only at
            // quote-comma-quote. So for "f('a', 'b')" the inner text "'a', 'b'" becomes "'a" and
            // "b'", which turn into "a" and "b" after the quotes are stripped. The input "f()"
            // yields a single empty argument.
            argArray = fun.substring(begin + 1, end).split("' *, *'", -1);

            for (String arg : argArray)
            {
                arg = arg.trim();
                arg = arg.replaceAll("'", "");
                arg = arg.replaceAll("\"", "");
                args.add(arg);
            }

            return args.toArray(new String[0]);
        }

        return null;
    }


    public static void handleTid(ProtocolItem item)
    {
        String[] tidFunc = item.getSegments();

        // Any argument count other than three is ignored silently.
        if (tidFunc.length != 3)
        {
            return;
        }

        // Stores the given tid values when the first argument is "tid".
        if (TextUtils.equals(REMOTE_TID_PREFIX, tidFunc[0]))
        {
            this3_2 tidManager = this3_2.unname(GlobalContext.getInstance().getContext());

            if (!TextUtils.isEmpty(tidFunc[1]) && !TextUtils.isEmpty(tidFunc[2]))
            {
                tidManager.sub30(tidFunc[1], tidFunc[2]);
            }
        }
    }

    public static List<ProtocolItem> parseList(JSONObject jsonObj)
    {
        List<ProtocolItem>    remainItems = new ArrayList<ProtocolItem>();

        if (jsonObj == null)
        {
            return remainItems;
        }

        // A missing name falls back to an empty string, which splitEntries turns into null, so the
        // result is an empty list.
        String         nameStr    = jsonObj.optString("name", "");
        String[]       array      = splitEntries(nameStr);

        if (array == null)
        {
            return remainItems;
        }

        for (int index = 0; index < array.length; ++index)
        {
            String      rawname   = array[index];
            a_2 scheme = a_2.a(array[index]);

            if (scheme != a_2.None)
            {
                ProtocolItem hostName = new ProtocolItem(array[index], scheme);
                hostName.segments = parseArgs(rawname);
                remainItems.add(hostName);
            }
        }

        return remainItems;
    }
}
