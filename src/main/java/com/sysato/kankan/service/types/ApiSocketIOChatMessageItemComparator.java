package com.sysato.kankan.service.types;

import java.util.Comparator;

/**
 * Orders chat message items by time, descending. For example, times 3, 7, 5 sort as 7, 5, 3; equal
 * times compare as 0, so a stable sort keeps their prior order.
 */
public class ApiSocketIOChatMessageItemComparator
    implements Comparator
{

    public ApiSocketIOChatMessageItemComparator(ApiSocketIOChatMessageItem apisocketiochatmessageitem)
    {
        item = apisocketiochatmessageitem;
    }

    // Later time sorts first.
    public int compareDescending(ApiSocketIOChatMessageItem apisocketiochatmessageitem, ApiSocketIOChatMessageItem apisocketiochatmessageitem1)
    {
        return apisocketiochatmessageitem.time == apisocketiochatmessageitem1.time ? 0 : apisocketiochatmessageitem.time <= apisocketiochatmessageitem1.time ? 1 : -1;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        // Both arguments are cast unchecked, so any element that is not an
        // ApiSocketIOChatMessageItem throws ClassCastException.
        return compareDescending((ApiSocketIOChatMessageItem)obj, (ApiSocketIOChatMessageItem)obj1);
    }

    final ApiSocketIOChatMessageItem item;
}
