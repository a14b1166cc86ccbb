package com.evvelin.xcertplay.airplay;

import com.dd.plist.BinaryPropertyListWriter;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import unnamed.PlistParser;

/**
 * Binary property lists as plain values: dictionaries become LinkedHashMaps and arrays
 * ArrayLists, as PlistParser gives them.
 */
public final class PlistCodec {
    public static Serializable decode(byte[] bytes) throws IOException {
        NSObject root;
        try {
            root = PropertyListParser.parse(bytes);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("not a property list", e);
        }
        return PlistParser.toValue(root);
    }

    public static byte[] encode(Map map) throws IOException {
        return BinaryPropertyListWriter.writeToArray(NSObject.fromJavaObject(map));
    }
}
