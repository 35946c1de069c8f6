package net.telrevan.common.test.testresource;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to the test resource request: the test resources of the type asked for.
 */
public class RequestTestBean {
    public List<Item> list = new ArrayList<>();
}
