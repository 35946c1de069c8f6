/*
 * Filters album users by name against a search key, ignoring case, and caps how many results come
 * back.
 */
package net.telrevan.aimee.createavatar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchUtil {
    public static List<AlbumUserItem> filterUsers(List<AlbumUserItem> users, String keyStaring, int topCount)
    {
        List<AlbumUserItem> results = new ArrayList<AlbumUserItem>();
        if (users == null)
        {
            return results;
        }

        for (AlbumUserItem user : users)
        {
            String usernameLower = user.name.toLowerCase(Locale.getDefault());
            keyStaring = keyStaring.toLowerCase(Locale.getDefault());
            // A user matches when the name starts with the key, or when the key's first occurrence
            // follows a space; with key "le", "anna lee" matches at index 5, while "allen" does
            // not.
            if (usernameLower.startsWith(keyStaring))
            {
                results.add(user);
            }
            else
            {
                int index = usernameLower.indexOf(keyStaring);
                if (index > 0)
                {
                    if (usernameLower.charAt(index - 1) == ' ')
                    {
                        results.add(user);
                    }
                }
            }
            // The count is checked after each user, so with topCount 0 or less the loop stops
            // after the first user.
            if (results.size() >= topCount)
            {
                break;
            }
        }
        return results;
    }
}
