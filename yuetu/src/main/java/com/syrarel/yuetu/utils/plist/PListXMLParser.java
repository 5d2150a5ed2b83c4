package com.syrarel.yuetu.utils.plist;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Parses an XML plist stream with SAX into the handler set by setHandler.
 */
public class PListXMLParser
{

    private DefaultHandler handler;

    public DefaultHandler getHandler()
    {
        return handler;
    }

    public void setHandler(DefaultHandler handler)
    {
        this.handler = handler;
    }

    /**
     * @throws IllegalStateException if no handler is set or the XML is not a valid plist
     */
    public void parse(InputStream is) throws IOException
    {
        if (handler == null)
        {
            throw new IllegalStateException("handler is null");
        }
        try
        {
            SAXParserFactory.newInstance().newSAXParser().parse(is, handler);
        }
        catch (SAXException e)
        {
            throw new IllegalStateException("error parsing plist", e);
        }
        catch (ParserConfigurationException e)
        {
            throw new IllegalStateException("error creating SAX parser", e);
        }
        finally
        {
            is.close();
        }
    }

}
