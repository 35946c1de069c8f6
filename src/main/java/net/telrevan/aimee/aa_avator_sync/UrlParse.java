/*
 * Turns a URL string into an insertion-ordered map of decoded query parameters. toUrl swaps
 * whatever scheme the string has for http so that java.net.URL can parse it. parseQuery then
 * splits off a url parameter whole and splits the rest on & and =. Errors are printed, and the map
 * is returned with whatever it holds so far, so the result is never null.
 */
package net.telrevan.aimee.aa_avator_sync;

import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlParse {


    public static Map<String,String> parseQuery(String url){
        Map<String,String> maps=new LinkedHashMap<String,String>();
        URL u= null;
        u = toUrl(url);
        if(u==null)
            return maps;

        try {
            String query = u.getQuery();

            if (query == null) {
                return maps;
            }
            // Everything after the first "url=" parameter is one value, so a nested URL keeps its own &
            // pairs. For example, "a=1&url=x%3Fb%3D2" gives url=x?b=2 and a=1.
            int index=query.startsWith("url=")?0:query.indexOf("&url=");
            if(index>=0){

                // Searching from index finds the url= key itself and skips a leading &, and adding
                // 4 steps past "url=".
                String tempUrl=query.substring(query.indexOf("url=",index)+4);
                maps.put("url", URLDecoder.decode(tempUrl, "UTF-8"));
                // Only the text before the url parameter is left for the normal split below.
                query=query.substring(0,index);
            }

            if (query.length() > 0) {
                String[] arrays=query.split("&");
                for(String subQuery:arrays){
                    int equalIndex=subQuery.indexOf("=");
                    // Pairs with no key ("=x"), no value ("a=") or no = at all are dropped, and a
                    // repeated key overwrites the earlier value.
                    if(equalIndex>0&&(equalIndex<subQuery.length()-1)){
                        String key=URLDecoder.decode(subQuery.substring(0,equalIndex), "UTF-8");
                        String value=URLDecoder.decode(subQuery.substring(equalIndex+1), "UTF-8");
                        maps.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            // A malformed % escape makes URLDecoder throw, which stops parsing, and pairs already
            // put stay in the map.
            e.printStackTrace();
        }
        return  maps;
    }

    private static URL toUrl(String url){
        URL u= null;
        // A string without ://, for example "example.com/?a=1", is rejected with null.
        if(url==null||url.length()==0||(!url.contains("://"))){
            return  null;
        }

        try {
            String tempUrl = url.substring(url.indexOf("://"));
            u = new URL("http"+tempUrl);
            return u;
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }
}
