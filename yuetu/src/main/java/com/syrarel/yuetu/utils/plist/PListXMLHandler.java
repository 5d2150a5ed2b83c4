/*
 * Builds a plist object tree from SAX events: arrays and dicts are pushed on a stack when they
 * open and added to their parent when they close, leaf elements are added from their collected
 * text, and each value goes into a dict under the last key element read. startDocument resets all
 * state, so one handler can parse several documents one after another.
 */
package com.syrarel.yuetu.utils.plist;

import com.syrarel.yuetu.utils.plist.domain.Array;
import com.syrarel.yuetu.utils.plist.domain.Date;
import com.syrarel.yuetu.utils.plist.domain.Dict;
import com.syrarel.yuetu.utils.plist.domain.IPListSimpleObject;
import com.syrarel.yuetu.utils.plist.domain.Integer;
import com.syrarel.yuetu.utils.plist.domain.PList;
import com.syrarel.yuetu.utils.plist.domain.PListObject;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * SAX handler that builds a {@link PList} from plist XML (plist, array, dict, key, string,
 * integer and date elements).
 */
public class PListXMLHandler extends DefaultHandler
{

    private PList pList;

    /** Open arrays and dicts, innermost first. */
    private final Deque<PListObject> stack = new ArrayDeque<PListObject>();

    /** For each open container, the dict key it will be stored under in its parent. */
    private final Deque<String> keyStack = new ArrayDeque<String>();

    private String key;

    private final StringBuilder text = new StringBuilder();

    public PList getPlist()
    {
        return pList;
    }

    /**
     * The plist DTD (www.apple.com) is never fetched: every external entity reads as empty.
     */
    @Override
    public InputSource resolveEntity(String publicId, String systemId)
    {
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startDocument() throws SAXException
    {
        pList = new PList();
        stack.clear();
        keyStack.clear();
        key = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // Clearing at each start leaves only a leaf's own text in the buffer when that leaf ends.
        text.setLength(0);
        if ("array".equals(qName) || "dict".equals(qName))
        {
            stack.push("array".equals(qName) ? new Array() : new Dict());
            // The key in force when a container opens is saved because keys read inside it
            // overwrite key; e.g. after key a, an array holding a dict gets a back when it closes
            // and so lands under a.
            keyStack.push(key == null ? "" : key);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if ("key".equals(qName))
        {
            // Set before its value arrives, which is how add finds the dict key for that value.
            key = text.toString();
        }
        else if ("array".equals(qName) || "dict".equals(qName))
        {
            key = keyStack.pop();
            add(stack.pop());
        }
        else if ("string".equals(qName))
        {
            addSimple(new com.syrarel.yuetu.utils.plist.domain.String());
        }
        else if ("integer".equals(qName))
        {
            addSimple(new Integer());
        }
        else if ("date".equals(qName))
        {
            addSimple(new Date());
        }
        else if (!"plist".equals(qName))
        {
            // Elements such as real, true, false and data end up here, and the SAXException stops
            // the parse.
            throw new SAXException("unsupported plist element: " + qName);
        }
    }

    private <T extends PListObject & IPListSimpleObject<?>> void addSimple(T obj)
    {
        obj.setValue(text.toString());
        add(obj);
    }

    private void add(PListObject obj)
    {
        // An empty stack means the value is the document's root.
        PListObject parent = stack.peek();
        if (parent == null)
        {
            pList.setRootElement(obj);
        }
        else if (parent instanceof Array)
        {
            ((Array) parent).add(obj);
        }
        else
        {
            ((Dict) parent).getConfigMap().put(key, obj);
        }
    }

}
