/*
 * Bundles several unrelated pieces of app machinery into one class whose five public Object slots
 * change meaning with the constructor used, so each method only works on an instance built by the
 * matching constructor. One group splits styled text into paragraphs and answers cursor and
 * bidirectional-text queries over an Android Layout, and another runs an SRP-based pairing
 * exchange over TLV messages and stores the peer's long-term key. Others persist a SHA-256-checked
 * journal through AtomicFile, queue and replay RecyclerView-style update ops against a callback,
 * count subscribers with a generation tag, build subtitle cues from timed regions, and cache media
 * source factories by content type. Slots are cast on every access, so pairing a method with the
 * wrong constructor fails with ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AtomicFile;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.media3.exoplayer.hls.HlsMediaSource$Factory;
import androidx.recyclerview.widget.RecyclerView;

import com.coastplay.R;
import com.evvelin.xcertplay.ActionDispatcher;
import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.FontLoader;
import com.evvelin.xcertplay.ColorSchemes;
import com.evvelin.xcertplay.DeviceActionFunction;
import com.evvelin.xcertplay.DispatchTask;
import com.evvelin.xcertplay.HostActivityAction;
import com.evvelin.xcertplay.LiquidGlass;
import com.evvelin.xcertplay.PairingKeyStore;
import com.evvelin.xcertplay.PeriodicUpdateTask;
import com.evvelin.xcertplay.TaskDispatcher;
import com.evvelin.xcertplay.ViewHelpers;
import com.evvelin.xcertplay.airplay.AirPlayIdentity;
import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.AuthResult;
import com.evvelin.xcertplay.airplay.AuthVariant;
import com.evvelin.xcertplay.airplay.CipherHelper;
import com.evvelin.xcertplay.airplay.CommandHandler;
import com.evvelin.xcertplay.airplay.SrpConstants;
import com.evvelin.xcertplay.airplay.Tlv8Item;
import com.evvelin.xcertplay.hud.SwitchFunction;
import com.evvelin.xcertplay.hud.TargetScope;
import com.evvelin.xcertplay.hud.Journal;
import com.evvelin.xcertplay.media.LiveVideoReading;
import com.evvelin.xcertplay.network.ConnectionType;
import com.evvelin.xcertplay.network.HotspotJoinJournal$FirmwareChanged;
import com.evvelin.xcertplay.network.JournalEntryType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.Bidi;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The overridden methods serve two layouts: getFloatValue, getFloatValueS and hasLoadedPage need
 * the paragraph constructor, while findIndex, getLongAt and size2 need the cue constructor with
 * its sorted time array in payload.
 */
public final class StateHolder implements IntrinsicsMeasure, CueTimeline {

   /**
    * Only primary and secondary are final, because subscribe, startPairSetup, pairVerify, getBidi,
    * drain and shouldShowHud overwrite payload, tertiary or quaternary after construction;
    * constructors that skip a slot leave it null.
    */
   public Object payload;
   public final Object primary;
   public final Object secondary;
   public Object tertiary;
   public Object quaternary;

   /**
    * Splits the text into paragraphs by its paragraph-style ranges and stores one ParagraphInfo
    * per paragraph in payload. tertiary and quaternary hold lazy values built on
    * IntrinsicWidthProvider, so nothing is measured until getFloatValue or getFloatValueS asks.
    */
   public StateHolder(StyledString text, FontResolver fontResolver, Density density, TextStyleSpec style,
                      List placeholders, boolean paragraphFlag) {
      this.primary = text;
      this.secondary = placeholders;
      this.tertiary = new Lazy(new IntrinsicWidthProvider(this, 0));
      this.quaternary = new Lazy(new IntrinsicWidthProvider(this, 1));
      ParagraphStyleSpec defaultStyle = style.paragraphStyle;
      ArrayList paragraphStyles = text.paragraphStyles;
      String content = text.text;
      EmptyIterable empty = EmptyIterable.INSTANCE;
      List sortedStyles;
      // The sweep below consumes the ranges in the order this sort gives; with no paragraph styles
      // the whole text falls into the default range.
      if (paragraphStyles != null) {
         sortedStyles = Collections2.sortedWith(paragraphStyles, new OrderComparator(7));
      } else {
         sortedStyles = empty;
      }

      // split the text into ranges that each carry one merged paragraph style
      ArrayList styleRanges = new ArrayList<>();
      // openStyles is a stack of styles still covering the sweep position, each entry enclosing
      // the ones above it, so its top is the innermost style; lastAdded is the offset up to which
      // ranges have been emitted.
      ArrayQueue openStyles = new ArrayQueue();
      int styleCount = sortedStyles.size();
      int lastAdded = 0;
      for (int index = 0; index < styleCount; index++) {
         SpanRange range = (SpanRange) sortedStyles.get(index);
         // Each range's style is merged over the default, and later over any enclosing style, so a
         // nested range inherits whatever it does not set.
         ParagraphStyleSpec current = defaultStyle.merge((ParagraphStyleSpec) range.item);
         int start = range.start;
         int end = range.end;
         if (start > end) {
            Logger.illegalState("Reversed range is not supported");
         }
         // Before opening this range, text from lastAdded up to its start is emitted under the
         // innermost open style, closing styles that end on the way. Example: with A[0,10) open, a
         // range starting at 3 emits A[0,3) and stops, since A still covers 3.
         while (lastAdded < start && !openStyles.isEmpty()) {
            SpanRange top = (SpanRange) openStyles.last();
            int topEnd = top.end;
            Object topItem = top.item;
            if (start < topEnd) {
               styleRanges.add(new SpanRange(topItem, lastAdded, start));
               lastAdded = start;
               continue;
            }
            styleRanges.add(new SpanRange(topItem, lastAdded, topEnd));
            lastAdded = top.end;
            // Several stacked styles can end at the same offset; all of them close together so the
            // next emitted range takes the correct enclosing style.
            while (!openStyles.isEmpty() && lastAdded == ((SpanRange) openStyles.last()).end) {
               openStyles.removeLast();
            }
         }
         // A gap no open style covers is emitted with the default paragraph style.
         if (lastAdded < start) {
            styleRanges.add(new SpanRange(defaultStyle, lastAdded, start));
            lastAdded = start;
         }
         SpanRange top = (SpanRange) openStyles.lastOrNull();
         if (top != null) {
            int topEnd = top.end;
            Object topItem = top.item;
            int topStart = top.start;
            // Same bounds as the innermost style: the two are merged into one entry instead of
            // nesting.
            if (topStart == start && topEnd == end) {
               openStyles.removeLast();
               ParagraphStyleSpec merged = ((ParagraphStyleSpec) topItem).merge(current);
               openStyles.addLast(new SpanRange(merged, start, end));
            } else if (topStart == topEnd) {
               styleRanges.add(new SpanRange(topItem, topStart, topEnd));
               openStyles.removeLast();
               openStyles.addLast(new SpanRange(current, start, end));
            } else {
               // A range that starts inside the innermost style but ends after it is rejected;
               // only full nesting is accepted.
               if (topEnd < end) {
                  Logger.illegalState("Paragraph overlap not allowed.");
                  throw null;
               }
               // Nested range: pushed with the enclosing style merged under it. Example: A[0,10)
               // then B[3,5) yields A[0,3), A with B over it on [3,5), and A[5,10) once the flush
               // below runs.
               ParagraphStyleSpec merged = ((ParagraphStyleSpec) topItem).merge(current);
               openStyles.addLast(new SpanRange(merged, start, end));
            }
         } else {
            openStyles.addLast(new SpanRange(current, start, end));
         }
      }
      int rangeEnd;
      // Flushes the styles still open after the last range, innermost first, each running to its
      // own end.
      for (; lastAdded <= content.length() && !openStyles.isEmpty(); lastAdded = rangeEnd) {
         SpanRange top = (SpanRange) openStyles.last();
         Object topItem = top.item;
         rangeEnd = top.end;
         styleRanges.add(new SpanRange(topItem, lastAdded, rangeEnd));
         while (!openStyles.isEmpty() && rangeEnd == ((SpanRange) openStyles.last()).end) {
            openStyles.removeLast();
         }
      }
      // Text after the last styled range gets the default style.
      if (lastAdded < content.length()) {
         int length = content.length();
         styleRanges.add(new SpanRange(defaultStyle, lastAdded, length));
      }
      // Guarantees at least one range, so empty, unstyled text still becomes one empty paragraph.
      if (styleRanges.isEmpty()) {
         styleRanges.add(new SpanRange(defaultStyle, 0, 0));
      }

      int rangeCount = styleRanges.size();
      ArrayList paragraphs = new ArrayList<>(rangeCount);
      int count = styleRanges.size();
      for (int index = 0; index < count; index++) {
         SpanRange range = (SpanRange) styleRanges.get(index);
         int start = range.start;
         int end = range.end;
         String paragraphText;
         // A zero-length range becomes an empty paragraph without calling substring.
         if (start != end) {
            paragraphText = content.substring(start, end);
         } else {
            paragraphText = "";
         }
         // Spans are gathered only for this paragraph's range; a null result counts as no spans.
         List spans = StyledStrings.spansInRange(text, start, end, new RangeFilter(10));
         if (spans == null) {
            spans = empty;
         }
         StyledString paragraph = new StyledString(paragraphText, spans);
         ParagraphStyleSpec paragraphStyle = (ParagraphStyleSpec) range.item;
         // A textDirection of 0 counts as unset, so the paragraph takes the default style's
         // direction.
         if (paragraphStyle.textDirection == 0) {
            paragraphStyle = new ParagraphStyleSpec(paragraphStyle.textAlign, defaultStyle.textDirection,
                  paragraphStyle.lineHeight, paragraphStyle.textIndent, paragraphStyle.platformStyle,
                  paragraphStyle.lineHeightStyle, paragraphStyle.lineBreak, paragraphStyle.hyphens,
                  paragraphStyle.textMotion);
         }
         TextStyleSpec paragraphTextStyle = new TextStyleSpec(style.spanStyle, defaultStyle.merge(paragraphStyle));
         List spanStyles = paragraph.spanStyles;
         List paragraphSpans = spanStyles == null ? empty : spanStyles;
         List allPlaceholders = (List) this.secondary;
         int placeholderTotal = allPlaceholders.size();
         ArrayList localPlaceholders = new ArrayList<>(placeholderTotal);
         int placeholderCount = allPlaceholders.size();
         for (int j = 0; j < placeholderCount; j++) {
            SpanRange placeholder = (SpanRange) allPlaceholders.get(j);
            int placeholderStart = placeholder.start;
            int placeholderEnd = placeholder.end;
            // Only placeholders that intersect this paragraph are kept, shifted to paragraph-local
            // offsets: paragraph [10,20) with placeholder [12,13) gives [2,3). One crossing the
            // paragraph boundary is reported as illegal.
            if (StyledStrings.intersects(start, end, placeholderStart, placeholderEnd)) {
               if (start > placeholderStart || placeholderEnd > end) {
                  Logger.illegalState("placeholder can not overlap with paragraph.");
               }
               Object item = placeholder.item;
               localPlaceholders.add(new SpanRange(item, placeholderStart - start, placeholderEnd - start));
            }
         }
         TextParagraphMeasure measure = new TextParagraphMeasure(paragraphText, paragraphTextStyle, paragraphSpans,
               localPlaceholders, density, fontResolver, paragraphFlag);
         paragraphs.add(new ParagraphInfo(measure, start, end));
      }
      // payload holds the ParagraphInfo list in text order, which hasLoadedPage walks.
      this.payload = paragraphs;
   }

   /**
    * SRP server state for one pair-setup as pairVerify reads it: primary the salt, payload the
    * public value B, secondary the identity bytes, tertiary the verifier v and quaternary the
    * private exponent b.
    */
   public StateHolder(byte[] serverPublicKey, BigInteger a, byte[] clientPublicKey, BigInteger b, BigInteger u) {
      this.primary = serverPublicKey;
      this.payload = a;
      this.secondary = clientPublicKey;
      this.tertiary = b;
      this.quaternary = u;
   }

   /**
    * Chooses the padded or the minimal byte encoding of an integer; pairVerify uses the flag to
    * try both forms when hashing A, B and the shared secret.
    */
   public static byte[] encodeInteger(BigInteger integer, boolean ed) {
      if (ed) {return SrpConstants.toPaddedBytes(integer);}
      return SrpConstants.toBytes(integer);
   }

   /**
    * Builds a TLV reply with tag 6 set to the given step and tag 7 set to 2; only the low 8 bits
    * of status are kept. Every failure path in the pairing methods answers through this.
    */
   public static byte[] errorResponse(int status) {
      return AirPlayMessages.encodeTlv(Collections2.listOf(new Tlv8Item[]{
         new Tlv8Item(6, new byte[]{(byte) status}),
         new Tlv8Item(7, new byte[]{2})
      }));
   }

   /**
    * Reads one length-prefixed Parcelable as writeJournal writes it. The length must lie in 1 to
    * 262144 and not exceed the bytes left, so a corrupt prefix fails before allocating; the class
    * comes from the JournalEntryType in the bridge held in holder.payload and is built through its
    * public static CREATOR field by reflection.
    */
   public static Object readParcelable(DataInputStream input, StateHolder holder)
      throws IOException, IllegalAccessException, NoSuchFieldException {
      int length = input.readInt();
      if (1 > length || length >= 262145 || length > input.available()) {
         throw new IOException();
      }
      CarPlayBridge parcelCodec = (CarPlayBridge) holder.payload;
      byte[] data = new byte[length];
      input.readFully(data);
      Parcel parcel = Parcel.obtain();
      Object value;
      try {
         parcel.unmarshall(data, 0, length);
         parcel.setDataPosition(0);
         Object creator = ((JournalEntryType) parcelCodec.state).parcelClass.getField("CREATOR").get(null);
         value = ((Parcelable.Creator) creator).createFromParcel(parcel);
         // A null result or unread bytes left in the parcel both count as corruption; the parcel
         // is recycled either way.
         if (value == null) {
            throw new IllegalStateException();
         }
         if (parcel.dataAvail() != 0) {
            throw new IllegalStateException();
         }
      } finally {
         parcel.recycle();
      }
      return value;
   }

   /**
    * Returns the factory for a content type, creating it once and caching it in the HashMap in
    * payload, with tertiary passed as context. Types 0, 1 and 3 load DASH, SmoothStreaming and
    * RTSP factories by class name, so a missing class surfaces as ClassNotFoundException, passed
    * on undeclared through rethrow; type 2 is HLS.
    */
   public FactorySupplier createMediaSourceFactory(int contentType) {
      try {
         HashMap cache = (HashMap) this.payload;
         FactorySupplier cached = (FactorySupplier) cache.get(contentType);
         if (cached != null) {
            return cached;
         }
         TaskScope context = (TaskScope) this.tertiary;
         FactorySupplier factory;
         switch (contentType) {
            case 0: {
               Class factoryClass = Class.forName("androidx.media3.exoplayer.dash.DashMediaSource$Factory")
                     .asSubclass(MediaFactoryBase.class);
               factory = new MediaFactorySupplier(factoryClass, context, 0);
               break;
            }
            case 1: {
               Class factoryClass = Class.forName("androidx.media3.exoplayer.smoothstreaming.SsMediaSource$Factory")
                     .asSubclass(MediaFactoryBase.class);
               factory = new MediaFactorySupplier(factoryClass, context, 1);
               break;
            }
            case 2: {
               Class factoryClass = HlsMediaSource$Factory.class.asSubclass(MediaFactoryBase.class);
               factory = new MediaFactorySupplier(factoryClass, context, 2);
               break;
            }
            case 3: {
               Class factoryClass = Class.forName("androidx.media3.exoplayer.rtsp.RtspMediaSource$Factory")
                     .asSubclass(MediaFactoryBase.class);
               factory = new ClassFactorySupplier(1, factoryClass);
               break;
            }
            // Type 4 passes this holder instead of a factory class.
            case 4:
               factory = new MediaFactorySupplier(this, context, 3);
               break;
            // An unknown type is reported through Logger.fail; if that returns, the caller gets
            // null and nothing is cached.
            default:
               Logger.fail(LogFormat.concat("Unrecognized contentType: ", contentType));
               return null;
         }
         cache.put(contentType, factory);
         return factory;
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * Answers step 1 of pairing: picks a random 16-byte salt, derives the verifier v = g^x mod N
    * from the salt, the identity "Pair-Setup" and the fixed PIN, and computes B = (k*v + g^b) mod
    * N from a random 32-byte b.
    */
   public byte[] startPairSetup() {
      Tlv8Item[] items = new Tlv8Item[3];
      byte[][] saltAndCredentials = new byte[2][];
      byte[] salt = new byte[16];
      saltAndCredentials[0] = salt;
      SecureRandom random = SrpConstants.random;
      random.nextBytes(salt);

      byte[][] credentials = new byte[3][];
      Charset charset = Charsets.UTF_8;
      byte[] pairSetup = "Pair-Setup".getBytes(charset);
      credentials[0] = pairSetup;
      byte[] pin = "3939".getBytes(charset);
      credentials[1] = SrpConstants.separator;
      credentials[2] = pin;
      // x is hashed in two stages, first H(identity, separator, PIN) and then H(salt, that
      // digest), following SRP-6a.
      saltAndCredentials[1] = CipherHelper.hash(credentials);
      byte[] hashedInput = CipherHelper.hash(saltAndCredentials);

      BigInteger x = new BigInteger(1, hashedInput);
      BigInteger g = SrpConstants.generator;
      BigInteger N = SrpConstants.modulus;
      BigInteger v = g.modPow(x, N);

      byte[] privateKey = new byte[32];
      random.nextBytes(privateKey);
      BigInteger b = new BigInteger(1, privateKey);

      BigInteger k = SrpConstants.multiplier;
      BigInteger B = k.multiply(v).add(g.modPow(b, N)).mod(N);

      // The whole SRP state goes into tertiary for pairVerify; a new step-1 message replaces it,
      // so only the latest salt and B can be verified.
      this.tertiary = new StateHolder(salt, B, pairSetup, v, b);

      // The reply carries step 2 under tag 6, B under tag 3 and the salt under tag 2.
      items[0] = new Tlv8Item(6, new byte[]{2});
      items[1] = new Tlv8Item(3, SrpConstants.toPaddedBytes(B));
      items[2] = new Tlv8Item(2, salt);
      return AirPlayMessages.encodeTlv(Collections2.listOf(items));
   }

   /**
    * Handles step 3: reads the client's public value A from tag 3 and its proof from tag 4,
    * computes the shared secret and checks the proof. Missing setup state or either tag answers
    * with a step-4 error.
    */
   public byte[] pairVerify(HashMap tlv) {
      CommandHandler event = (CommandHandler) this.secondary;

      byte[] clientPublicKeyBytes = (byte[]) tlv.get(3);
      byte[] proof = (byte[]) tlv.get(4);
      StateHolder result = (StateHolder) this.tertiary;

      if (result == null || clientPublicKeyBytes == null || proof == null) {
         return errorResponse(4);
      }

      BigInteger B = (BigInteger) result.payload;
      BigInteger A = new BigInteger(1, clientPublicKeyBytes);
      BigInteger N = SrpConstants.modulus;

      AuthResult authResult;

      // An A that is a multiple of N is refused, since it would force the shared secret to zero.
      if (A.mod(N).signum() == 0) {
         authResult = new AuthResult();
      } else {
         byte[] hN = CipherHelper.hash(new byte[][]{SrpConstants.toBytes(N)});
         BigInteger g = SrpConstants.generator;

         byte[] hg = CipherHelper.hash(new byte[][]{SrpConstants.toBytes(g)});

         // H(N) xor H(g) is taken over 64 bytes, the digest length this code expects from
         // CipherHelper.hash.
         byte[] h_N_xor_h_g = new byte[64];
         for (int i = 0; i < 64; i++) {
            h_N_xor_h_g[i] = (byte) (hN[i] ^ hg[i]);
         }

         byte[] h_I = CipherHelper.hash(new byte[][]{(byte[]) result.secondary});

         // premaster secrets, keyed by the padding used for the scrambler
         Map u = new HashMap();

         authResult = null;
         // try each known integer encoding until the client's proof matches
         for (Object entry : AuthVariant.ALL) {
            AuthVariant variant = (AuthVariant) entry;
            boolean clientSpan = variant.padScrambler;
            boolean serverSpan = variant.padProof;
            BigInteger s_I = (BigInteger) u.get(clientSpan);

            // S = (A * v^u)^b mod N with u = H(A, B), both encoded per padScrambler; S is cached
            // so variants sharing that padding reuse it.
            if (s_I == null) {
               byte[] uInput = CipherHelper.hash(encodeInteger(A, clientSpan), encodeInteger(B, clientSpan));

               BigInteger u_ = new BigInteger(1, uInput);

               BigInteger s = ((BigInteger) result.tertiary).modPow(u_, N);

               s_I = A.multiply(s).mod(N).modPow((BigInteger) result.quaternary, N);

               u.put(clientSpan, s_I);
            }

            // K = H(S), and the expected client proof is H(H(N) xor H(g), H(I), salt, A, B, K);
            // the first variant whose result equals the received proof wins.
            byte[] secretFinal = CipherHelper.hash(new byte[][]{encodeInteger(s_I, variant.padSecret)});
            byte[] paddedA = encodeInteger(A, serverSpan);

            byte[] fullHash = CipherHelper.hash(new byte[][]{
               h_N_xor_h_g,
               h_I,
               (byte[]) result.primary,
               paddedA,
               encodeInteger(B, serverSpan),
               secretFinal
            });

            if (Arrays.equals(fullHash, proof)) {
               // Server proof H(A, client proof, K), using the A encoding of the matching variant.
               byte[] serverProof = CipherHelper.hash(paddedA, proof, secretFinal);

               authResult = new AuthResult(true, secretFinal, serverProof, variant);
               break;
            }
         }
         if (authResult == null) {
            authResult = new AuthResult();
         }
      }

      // No variant matched: the length of A is logged and a step-4 error returned.
      if (!authResult.matched || authResult.sessionKey == null || authResult.serverProof == null) {
         String warn = "pair-setup: the iPhone's proof matched no encoding (A " + clientPublicKeyBytes.length + " bytes)";
         event.log(warn);

         return errorResponse(4);
      }

      AuthVariant authVariant = authResult.variant;
      // A match on a non-default variant still succeeds but is logged, so unusual client encodings
      // show up in the log.
      if (!ContentEquality.areEqual(authVariant, AuthVariant.DEFAULT)) {
         String warn = "pair-setup: the iPhone's proof matched " + authVariant + " (A " + clientPublicKeyBytes.length + " bytes)";
         event.log(warn);
      }

      // K is stored in quaternary; pairVerify2 refuses to run until it is set.
      this.quaternary = authResult.sessionKey;

      // Reply: step 4 under tag 6 and the server proof under tag 4.
      return AirPlayMessages.encodeTlv(Collections2.listOf(new Tlv8Item[]{
         new Tlv8Item(6, new byte[]{4}),
         new Tlv8Item(4, authResult.serverProof)
      }));
   }

   /**
    * Handles step 5. All keys come from K through CipherHelper.deriveKey with fixed salt and info
    * strings: one decrypts the client's sub-TLV and encrypts the reply, one checks the client's
    * signature, and one builds the accessory's own signed message.
    */
   public byte[] pairVerify2(HashMap map) throws IOException, CipherException {
      AirPlayIdentity state = (AirPlayIdentity) this.primary;
      byte[] iphoneEphemeralPublicKey = (byte[]) map.get(5);
      byte[] secret = (byte[]) this.quaternary;

      if (secret == null || iphoneEphemeralPublicKey == null) {
         return errorResponse(6);
      }

      CipherHelper cipher = CipherHelper.INSTANCE;
      Charset charset = Charsets.US_ASCII;

      byte[] PairingSaltBytes = "Pair-Setup-Encrypt-Salt".getBytes(charset);
      byte[] PairingInfoBytes = "Pair-Setup-Encrypt-Info".getBytes(charset);

      byte[] sessionEncryptionKey = CipherHelper.deriveKey(
         secret,
         PairingSaltBytes,
         PairingInfoBytes
      );

      // Tag 5 holds the encrypted sub-TLV, opened with nonce "PS-Msg05" and empty associated data;
      // a failed decryption throws, and handlePairMessage turns that into an error reply.
      HashMap iphonePairSetupSubtlv = AirPlayMessages.decodeTlv(
         cipher.decrypt(
            sessionEncryptionKey,
            CipherHelper.nonce("PS-Msg05"),
            iphoneEphemeralPublicKey,
            new byte[0]
         )
      );

      byte[] iphonePairingID = (byte[]) iphonePairSetupSubtlv.get(1);
      byte[] iphoneLTPK = (byte[]) iphonePairSetupSubtlv.get(3);
      byte[] iphoneSignatureForAccessorySetup = (byte[]) iphonePairSetupSubtlv.get(10);

      // The sub-TLV must carry the client's pairing ID under tag 1, long-term public key under tag
      // 3 and signature under tag 10.
      if (iphonePairingID == null
         || iphoneLTPK == null
         || iphoneSignatureForAccessorySetup == null
      ) {
         return errorResponse(6);
      }

      byte[] iphoneSignatureSaltBytes = "Pair-Setup-Controller-Sign-Salt".getBytes(charset);
      byte[] iphoneSignatureInfoBytes = "Pair-Setup-Controller-Sign-Info".getBytes(charset);

      byte[] iphoneSignKey = CipherHelper.deriveKey(
         secret,
         iphoneSignatureSaltBytes,
         iphoneSignatureInfoBytes
      );

      byte[] controllerSignInfo = AirPlayMessages.concat(new byte[][]{
         iphoneSignKey,
         iphonePairingID,
         iphoneLTPK
      });

      // The signature must cover derived key, pairing ID and long-term key in that order, checked
      // against the key being presented.
      if (!CipherHelper.verify(iphoneLTPK, controllerSignInfo, iphoneSignatureForAccessorySetup)) {
         return errorResponse(6);
      }

      MultiStateHolder multi = (MultiStateHolder) this.payload;

      Charset utf8 = Charsets.UTF_8;
      String pairedDevice = new String(iphonePairingID, utf8);
      // The key is kept only after the signature checks out, in the in-memory map and in the
      // persistent store, keyed by the pairing ID read as UTF-8; a repeated ID replaces the
      // earlier key in the map.
      byte[] keyCopy = Arrays.copyOf(iphoneLTPK, iphoneLTPK.length);

      ((HashMap) multi.primary).put(pairedDevice, keyCopy);
      ((PairingKeyStore) multi.secondary).save(pairedDevice, keyCopy);

      String accessoryID = state.deviceId;
      byte[] accessoryPublicIdentity = state.publicKey;

      byte[] accessoryIDBytes = accessoryID.getBytes(utf8);

      byte[] AccessorySignInfoSaltBytes = "Pair-Setup-Accessory-Sign-Salt".getBytes(charset);
      byte[] AccessorySignInfoBytes = "Pair-Setup-Accessory-Sign-Info".getBytes(charset);

      // The accessory signs derived key, device ID and public key with its private key, mirroring
      // the check made on the client.
      byte[] accessoryMessage = AirPlayMessages.concat(
         CipherHelper.deriveKey(secret, AccessorySignInfoSaltBytes, AccessorySignInfoBytes),
         accessoryIDBytes,
         accessoryPublicIdentity
      );

      byte[] accessorySignature = CipherHelper.sign(
         state.privateKey,
         accessoryMessage
      );

      byte[] M6SubTLV = AirPlayMessages.encodeTlv(Collections2.listOf(new Tlv8Item[]{
         new Tlv8Item(1, accessoryIDBytes),
         new Tlv8Item(3, accessoryPublicIdentity),
         new Tlv8Item(10, accessorySignature)
      }));

      // The reply sub-TLV is encrypted with the same session key and nonce "PS-Msg06", then sent
      // as step 6 under tag 5.
      byte[] encryptedPairSetup = cipher.encrypt(
         sessionEncryptionKey,
         CipherHelper.nonce("PS-Msg06"),
         M6SubTLV,
         new byte[0]
      );

      return AirPlayMessages.encodeTlv(Collections2.listOf(new Tlv8Item[]{
         new Tlv8Item(6, new byte[]{6}),
         new Tlv8Item(5, encryptedPairSetup)
      }));
   }

   /**
    * Reuses a pooled op when one is available; all three fields are overwritten in both branches,
    * so values from a released op never carry over.
    */
   public UpdateOp obtainUpdateOp(int cmd, int positionStart, int itemCount) {
      OpPool pool = (OpPool) this.primary;
      UpdateOp m = (UpdateOp) pool.acquire();

      if (m == null) {
         m = new UpdateOp();
         m.cmd = cmd;
         m.positionStart = positionStart;
         m.itemCount = itemCount;
      } else {
         m.cmd = cmd;
         m.positionStart = positionStart;
         m.itemCount = itemCount;
      }

      return m;
   }

   /**
    * Appends the op to the postponed list in secondary and applies its effect to the callback at
    * once: 1 offsets for an add, 2 goes to the RecyclerView directly, 4 marks items updated and 8
    * offsets for a move.
    */
   public void dispatchUpdate(UpdateOp m) {
      UpdateCallback rva = (UpdateCallback) this.tertiary;
      List list = (List) this.secondary;
      list.add(m);

      int type = m.cmd;

      switch (type) {
         case 1:
            rva.offsetForAdd(m.positionStart, m.itemCount);
            break;
         case 2:
            int startPosition2 = m.positionStart;
            int itemCount2 = m.itemCount;
            RecyclerView rv = rva.recyclerView;
            rv.L(startPosition2, itemCount2, false);
            rv.u0 = true;
            break;
         case 4:
            int startPosition = m.positionStart;
            int itemCount = m.itemCount;
            rva.markUpdated(startPosition, itemCount);
            break;
         case 8:
            rva.offsetForMove(m.positionStart, m.itemCount);
            break;
         default:
            Logger.fail("Unknown update op type for " + m);
            break;
      }
   }

   /**
    * Returns each op to the pool and empties the list; callers must not use those ops afterwards.
    */
   public void recycleOps(List list) {
      for (int i = 0; i < list.size(); ++i) {
         UpdateOp m = (UpdateOp) list.get(i);
         ((OpPool) this.primary).release(m);
      }
      list.clear();
   }

   /**
    * Returns true when no journal entry exists or the mode differs from the entry's lease.
    * Otherwise it tries to reach the entry's original state and returns true only when that state
    * is confirmed and the tertiary action succeeds.
    */
   public boolean shouldShowHud(String mode) {
      ActionDispatcher activityProvider = (ActionDispatcher) this.primary;

      Journal player = (Journal) ((TaskDispatcher) this.secondary).invoke();

      if (player == null) return true;

      int trigger = player.originalState;
      TargetScope videoState = player.target;

      boolean modeMatches = mode == null || mode.equals(player.lease);

      if (!modeMatches) {
         return true;
      }

      // The first check short-circuits: when the value for the target already equals
      // originalState, the payload action is skipped. The value is read again before accepting,
      // and success clears quaternary.
      Integer current = (Integer) activityProvider.invoke(videoState);
      if (current != null && current == trigger
         || (Boolean) ((DeviceActionFunction) this.payload).invoke(videoState, trigger)) {
         Integer updated = (Integer) activityProvider.invoke(videoState);
         if (updated != null && updated == trigger
            && (Boolean) ((ActionDispatcher) this.tertiary).invoke(null)) {
            this.quaternary = null;
            return true;
         }
      }

      return false;
   }

   /**
    * Loads the journal from the AtomicFile in quaternary, returning null only when neither the
    * file nor its .bak copy exists. Any other failure, including a bad hash or a firmware
    * mismatch, propagates through rethrow.
    */
   public StateHolder readJournal() {
      try {
         String nextAesKey = (String) this.primary;
         AtomicFile file = (AtomicFile) this.quaternary;

         if (!file.getBaseFile().exists() &&
            !(new File(LogFormat.concat(file.getBaseFile().getPath(), ".bak"))).exists()) {
            return null;
         }

         FileInputStream fis = file.openRead();
         byte[] entireFile;
         try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] tmp = new byte[4096];

            while (true) {
               int count = fis.read(tmp);
               if (count < 0) {
                  break;
               }
               // Reading stops with IOException once the content would pass 532480 bytes, before
               // an oversized file is fully buffered.
               if (bout.size() + count > 532480) {
                  throw new IOException();
               }
               bout.write(tmp, 0, count);
            }

            entireFile = bout.toByteArray();
         } catch (Throwable e) {
            try {
               throw e;
            } finally {
               Closeables.closeFinally(fis, e);
            }
         }
         fis.close();

         // the last 32 bytes are a SHA-256 of everything before them
         if (entireFile.length < 32) {
            throw new IOException();
         }

         byte[] payload = Arrays.copyOf(entireFile, entireFile.length - 32);

         byte[] hashCheck =
            MessageDigest.getInstance("SHA-256").digest(payload);

         byte[] expectedHash =
            Collections2.copyOfRange(entireFile, payload.length, entireFile.length);

         // A hash mismatch means a torn or altered file and is reported as IOException.
         if (!MessageDigest.isEqual(hashCheck, expectedHash)) {
            throw new IOException();
         }

         DataInputStream in =
            new DataInputStream(new ByteArrayInputStream(payload));

         // The result has the five-argument layout: primary the second stored string, payload this
         // holder's primary string, then the two Parcelables and the connection type.
         StateHolder result;

         try {
            // ---- parsing ----
            if (in.readInt() != 1145589809 || in.readInt() != 1) {
               throw new IOException();
            }

            // The first string must equal this holder's primary string; a different value throws
            // FirmwareChanged, which callers can catch apart from IOException.
            if (!ContentEquality.areEqual(in.readUTF(), nextAesKey)) {
               throw new HotspotJoinJournal$FirmwareChanged();
            }

            String currentAesKey = in.readUTF();

            // The stored ordinal must index a ConnectionType; an out-of-range value is treated as
            // corruption.
            EnumList connectionTypes = ConnectionType.ALL;
            ConnectionType connectionType =
               (ConnectionType) Collections2.getOrNull(
                  in.readInt(),
                  connectionTypes
               );

            if (connectionType == null) {
               throw new IOException();
            }

            Object nextTlv = readParcelable(in, this);
            Object nextAesIv = readParcelable(in, this);

            // Bytes left after the second Parcelable are rejected, so the layout must match
            // writeJournal exactly.
            if (in.available() != 0) {
               throw new IOException();
            }

            // ---- construct new state ----

            result = new StateHolder(
               Objects.requireNonNull(currentAesKey),
               nextAesKey,
               nextTlv,
               nextAesIv,
               connectionType
            );
         } catch (Throwable e) {
            try {
               throw e;
            } finally {
               Closeables.closeFinally(in, e);
            }
         }

         in.close();
         return result;
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * Writes a five-argument state as the journal and checks it by reading it back. The state's
    * payload string must equal this holder's primary string, otherwise FirmwareChanged is thrown
    * before anything is written.
    */
   public void writeJournal(StateHolder state) throws IOException, NoSuchAlgorithmException {
      AtomicFile atomicFile = (AtomicFile) this.quaternary;

      Object sessionNonce = state.tertiary;
      Object nonce = state.secondary;
      ConnectionType connectionType = (ConnectionType) state.quaternary;
      String ssid = (String) state.primary;
      String generatedAesKey = (String) state.payload;
      String currentAesKey = (String) this.primary;
      if (!generatedAesKey.equals(currentAesKey)) {
         throw new HotspotJoinJournal$FirmwareChanged();
      } else {
         ByteArrayOutputStream memOut = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(memOut);

         try {
            // Same layout readJournal parses: magic, version 1, this holder's string, the state's
            // primary string, the connection type ordinal, then each Parcelable as a
            // length-prefixed parcel.
            out.writeInt(1145589809);
            out.writeInt(1);
            out.writeUTF(currentAesKey);
            out.writeUTF(ssid);
            out.writeInt(connectionType.ordinal());

            for (Object parcelable : Collections2.listOf(nonce, sessionNonce)) {
               Parcel parcel = Parcel.obtain();
               byte[] bytes;
               try {
                  ((Parcelable) parcelable).writeToParcel(parcel, 0);
                  bytes = parcel.marshall();
               } finally {
                  parcel.recycle();
               }
               int length = bytes.length;
               // Parcel sizes outside 1 to 262144 are refused here as well, the same bound
               // readParcelable enforces.
               if (1 > length || length >= 262145) {
                  throw new IOException();
               }
               out.writeInt(bytes.length);
               out.write(bytes);
            }
         } catch (Throwable e) {
            try {
               throw e;
            } finally {
               Closeables.closeFinally(out, e);
            }
         }

         out.close();
         byte[] data = memOut.toByteArray();
         // The body's SHA-256 is appended as a 32-byte trailer; the hook in secondary sees the
         // stream before finishWrite commits it, and any Exception rolls the write back through
         // failWrite before rethrowing.
         FileOutputStream fos = atomicFile.startWrite();

         try {
            fos.write(data);
            byte[] newHash = MessageDigest.getInstance("SHA-256").digest(data);
            fos.write(newHash);
            ((UnaryFunction) this.secondary).invoke(fos);
            atomicFile.finishWrite(fos);
         } catch (Exception err) {
            atomicFile.failWrite(fos);
            throw err;
         }

         ((Task) this.tertiary).invoke();
         // After the commit and the tertiary task, the journal is read back and every field
         // compared with what was written; a null read or any difference throws IOException.
         StateHolder readBack = readJournal();
         if (readBack == null) {
            throw new IOException();
         } else if (!((String) readBack.primary).equals(ssid)
            || (ConnectionType) readBack.quaternary != connectionType
            || !readBack.secondary.equals(nonce)
            || !readBack.tertiary.equals(sessionNonce)) {
            throw new IOException();
         }
      }
   }

   /**
    * Stores the value under the path in primary, then calls the callback registered for that path
    * in secondary and then the one in tertiary, each only when present.
    */
   public void putValue(Object value, String path) {
      LinkedHashMap m = (LinkedHashMap) this.primary;
      m.put(path, value);
      UnaryFunction v = (UnaryFunction) ((LinkedHashMap) this.secondary).get(path);
      if (v != null) {
         v.invoke(value);
      }

      UnaryFunction v2 = (UnaryFunction) ((LinkedHashMap) this.tertiary).get(path);
      if (v2 != null) {
         v2.invoke(value);
      }
   }

   /**
    * Shows a waiting text in the overlay text color when status is null; otherwise shows shown and
    * received frame rates plus the decode time, or a no-value text when decodeMillis is negative.
    * Color steps at 50 and 30 shown fps, so 45 fps takes the middle color.
    */
   public void updateFpsText(LiveVideoReading status) {
      TextView label = (TextView) this.tertiary;
      Context ctx = label.getContext();
      int accent;
      String s;
      if (status == null) {
         label.setText(ctx.getString(R.string.fps_counter_waiting));
         accent = ColorSchemes.paletteFor(true).overlayPrimaryText;
         label.setTextColor(accent);
      } else {
         int shownFps = status.shownFps;
         int decodeMillis = status.decodeMillis;
         if (decodeMillis >= 0) {
            s = ctx.getString(R.string.fps_counter_millis, new Object[]{decodeMillis});
         } else {
            s = ctx.getString(R.string.fps_counter_no_value);
         }

         String labelText = ctx.getString(R.string.fps_counter_text, new Object[]{shownFps, status.receivedFps, s});
         label.setText(labelText);
         if (shownFps >= 50) {
            accent = -11740828;
         } else if (shownFps >= 30) {
            accent = -13312;
         } else {
            accent = -50384;
         }

         label.setTextColor(accent);
      }
   }

   /**
    * Maps a position back through the postponed ops in secondary, newest first, and shifts those
    * ops for a new op of type warningPosn, where 1 is an add, 2 a remove, and any other value
    * leaves them unchanged. Example: a postponed add of 3 items at 2 turns position 6 into 3.
    */
   public int updatePosition(int originalPosition, int warningPosn) {
      OpPool pool = (OpPool) this.primary;
      List list = (List) this.secondary;
      int position = originalPosition;

      int i;
      for (i = list.size() - 1; i >= 0; --i) {
         UpdateOp m = (UpdateOp) list.get(i);
         int opType = m.cmd;
         int result = m.positionStart;
         // For a move, itemCount holds the destination. A position inside the moved span shifts by
         // one, up when the source is the lower end and down otherwise, and the end on that side
         // is adjusted for the new add or remove.
         if (opType == 8) {
            int to = m.itemCount;
            int start;
            int end;
            if (result < to) {
               start = result;
               end = to;
            } else {
               start = to;
               end = result;
            }

            if (position >= start && position <= end) {
               if (start == result) {
                  if (warningPosn == 1) {
                     to++;
                     m.itemCount = to;
                  } else if (warningPosn == 2) {
                     to--;
                     m.itemCount = to;
                  }

                  ++position;
               } else {
                  if (warningPosn == 1) {
                     result++;
                     m.positionStart = result;
                  } else if (warningPosn == 2) {
                     result--;
                     m.positionStart = result;
                  }

                  --position;
               }
            } else if (position < result) {
               if (warningPosn == 1) {
                  result++;
                  m.positionStart = result;
                  to++;
                  m.itemCount = to;
               } else if (warningPosn == 2) {
                  result--;
                  m.positionStart = result;
                  to--;
                  m.itemCount = to;
               }
            }
         } else if (result <= position) {
            if (opType == 1) {
               position -= m.itemCount;
            } else if (opType == 2) {
               position += m.itemCount;
            }
         } else if (warningPosn == 1) {
            result++;
            m.positionStart = result;
         } else if (warningPosn == 2) {
            result--;
            m.positionStart = result;
         }
      }

      // A second pass drops ops that became no-ops, namely moves whose ends coincide or whose
      // destination went negative and other ops with no items left, returning them to the pool.
      for (i = list.size() - 1; i >= 0; --i) {
         UpdateOp m = (UpdateOp) list.get(i);
         if (m.cmd == 8) {
            if (m.itemCount == m.positionStart || m.itemCount < 0) {
               list.remove(i);
               pool.release(m);
            }
         } else if (m.itemCount <= 0) {
            list.remove(i);
            pool.release(m);
         }
      }

      return position;
   }

   /**
    * Returns TimeIndex.searchCeil's index into the event times unless it equals the array length,
    * which becomes -1.
    */
   @Override
   public int findIndex(long durationUs) {
      long[] durations = (long[]) this.payload;

      int index = TimeIndex.searchCeil(durations, durationUs, false);
      return index < durations.length ? index : -1;
   }

   /**
    * Reads the lazy value built on IntrinsicWidthProvider mode 0 in the paragraph constructor.
    */
   @Override
   public float getFloatValue() {
      return ((Number) ((Lazy) this.tertiary).getValue()).floatValue();
   }

   /**
    * True as soon as any paragraph's measurer reports a loaded page; the paragraph constructor
    * always adds at least one paragraph.
    */
   @Override
   public boolean hasLoadedPage() {
      List pages = (List) this.payload;

      for (int i = 0; i < pages.size(); ++i) {
         ParagraphInfo info = (ParagraphInfo) pages.get(i);

         boolean loaded = info.paragraph.hasLoadedPage();

         if (loaded) {
            return true;
         }
      }

      return false;
   }

   /**
    * Reads the lazy value built on IntrinsicWidthProvider mode 1.
    */
   @Override
   public float getFloatValueS() {
      return ((Number) ((Lazy) this.quaternary).getValue()).floatValue();
   }

   /**
    * Adds an observer and runs the start task when it becomes the first subscriber. If an error is
    * already stored in payload the observer receives it at once and is not counted. The generation
    * read from the counter is saved in state and wrapped, with the observer and this holder, in
    * the action behind the returned handle.
    */
   public Disposable subscribe(Observer yg1, Task xq) {
      ProgressState state = new ProgressState();
      state.progress = -1;

      boolean shouldStart;

      synchronized (this.primary) {
         Throwable error = (Throwable) this.payload;

         if (error != null) {
            yg1.onError(error);
            return new DisposeAction(1);
         }

         AtomicInteger progress = (AtomicInteger) this.secondary;

         int prev;
         int next;

         do {
            prev = progress.get();
            next = prev + 1;
         } while (!progress.compareAndSet(prev, next));

         // low 27 bits count subscribers, the next 4 bits hold a generation
         shouldStart = (next & 0x07FFFFFF) == 1;
         // Example: a counter of (2 << 27) | 0 becomes (2 << 27) | 1, so this subscriber starts
         // the source and records generation 2.
         state.progress = (next >>> 27) & 0xF;

         ((ObserverList) this.tertiary).add(yg1);
      }

      // The start task runs outside the lock. If it throws and no error is stored yet, the error
      // is stored, every registered observer is told, the list is cleared, and the counter is
      // reset to zero subscribers with the generation advanced, wrapping from 15 to 0.
      if (shouldStart) {
         try {
            xq.invoke();
         } catch (Throwable throwable) {
            synchronized (this.primary) {
               if ((Throwable) this.payload == null) {
                  this.payload = throwable;
                  ObserverList list = (ObserverList) this.tertiary;

                  Object[] array = list.items;
                  for (int i = 0, n = list.size; i < n; i++) {
                     ((Observer) array[i]).onError(throwable);
                  }
                  ((ObserverList) this.tertiary).clear();

                  AtomicInteger progress = (AtomicInteger) this.secondary;

                  while (true) {
                     int prev = progress.get();
                     int nextProgress = ((prev >>> 27) & 0xF) + 1;
                     if (progress.compareAndSet(prev, (nextProgress & 0xF) << 27)) {
                        break;
                     }
                  }
               }
            }
         }
      }

      MultiActionTask cb = new MultiActionTask(yg1, this, state, 0);

      DeferredResult sub = new DeferredResult();
      sub.action = cb;
      sub.counter = new AtomicInteger(0);

      return sub;
   }

   /**
    * Returns the Bidi for one paragraph of the layout, building it on the first request and
    * caching the result, null included, with the created flags in tertiary. Null means no
    * reordering is needed: either no character requires bidi or the paragraph forms a single run.
    */
   public Bidi getBidi(int paragraphIndex) {
      Layout layout = (Layout) this.primary;
      List paragraphEnds = (List) this.payload;
      List bidiByIndex = (List) this.secondary;
      boolean[] created = (boolean[]) this.tertiary;

      if (created[paragraphIndex]) {
         return (Bidi) bidiByIndex.get(paragraphIndex);
      }

      int start = (paragraphIndex == 0) ? 0 : ((Number) paragraphEnds.get(paragraphIndex - 1)).intValue();
      int end = ((Number) paragraphEnds.get(paragraphIndex)).intValue();
      int len = end - start;

      // quaternary is a scratch char buffer reused across calls and replaced when a paragraph is
      // longer.
      char[] buf = (char[]) this.quaternary;

      if (buf == null || buf.length < len) {
         buf = new char[len];
      }

      TextUtils.getChars(
         layout.getText(),
         start,
         end,
         buf,
         0
      );

      Bidi bidi = null;
      if (Bidi.requiresBidi(buf, 0, len)) {
         // The base direction comes from the layout's direction for the line holding the paragraph
         // start.
         int line = layout.getLineForOffset(getParagraphStart(paragraphIndex));
         int dir = layout.getParagraphDirection(line);

         boolean rtl = (dir == Layout.DIR_RIGHT_TO_LEFT);

         bidi = new Bidi(buf, 0, null, 0, len, rtl ? Bidi.DIRECTION_RIGHT_TO_LEFT : Bidi.DIRECTION_LEFT_TO_RIGHT);

         if (bidi.getRunCount() == 1) {
            bidi = null;
         }
      }

      bidiByIndex.set(paragraphIndex, bidi);
      created[paragraphIndex] = true;

      // When a Bidi was built, the array it came from is not kept as scratch: if it was the
      // scratch buffer the slot is cleared, if it was new the old scratch stays. Without a Bidi
      // the buffer is kept for reuse.
      if (bidi != null) {
         buf = (buf == this.quaternary) ? null : (char[]) this.quaternary;
      }
      this.quaternary = buf;

      return bidi;
   }

   /**
    * Event time at an index of the cue time array.
    */
   @Override
   public long getLongAt(int index) {
      long[] durations = (long[]) this.payload;

      return durations[index];
   }

   /**
    * Copy of a five-argument holder with only the connection type replaced; the two Parcelables
    * are shared, not copied.
    */
   public StateHolder withState(ConnectionType newConnectionType) {
      return new StateHolder(
         (String) this.primary,
         (String) this.payload,
         this.secondary,
         this.tertiary,
         newConnectionType
      );
   }

   /**
    * True when the position is where a postponed add's item or a move's destination ends up after
    * the later ops in secondary, mapped through mapForward; removes and updates are skipped.
    */
   public boolean containsPosition(int position) {
      List list = (List) this.secondary;

      for (int i = 0; i < list.size(); ++i) {
         UpdateOp m = (UpdateOp) list.get(i);
         int opType = m.cmd;

         if (opType == 8) {
            if (this.mapForward(m.itemCount, i + 1) == position) {
               return true;
            }
         } else if (opType == 1) {
            int end = m.positionStart + m.itemCount;

            for (int pos = m.positionStart; pos < end; ++pos) {
               if (this.mapForward(pos, i + 1) == position) {
                  return true;
               }
            }
         }
      }

      return false;
   }

   /**
    * Flushes both queues. Ops in secondary only reach onDispatch, since dispatchUpdate already
    * applied the effect of ops it queued there; ops in payload get onDispatch plus their effect.
    * Both lists are then recycled into the pool.
    */
   public void dispatchAll() {
      UpdateCallback rva = (UpdateCallback) this.tertiary;

      List pending = (List) this.secondary;

      int pendingCount = pending.size();
      for (int i = 0; i < pendingCount; ++i) {
         UpdateOp uo = (UpdateOp) pending.get(i);
         ((UpdateCallback) this.tertiary).onDispatch(uo);
      }

      this.recycleOps(pending);

      List batches = (List) this.payload;
      int batchCount = batches.size();
      for (int j = 0; j < batchCount; ++j) {
         UpdateOp m = (UpdateOp) batches.get(j);
         int opType = m.cmd;

         switch (opType) {
            case 1:
               rva.onDispatch(m);
               int startPosition1 = m.positionStart;
               int itemCount1 = m.itemCount;
               rva.offsetForAdd(startPosition1, itemCount1);
               break;
            // A remove here passes true to the view call and adds the count to a counter on it,
            // unlike dispatchUpdate, which passes false.
            case 2:
               rva.onDispatch(m);
               int startPosition2 = m.positionStart;
               int itemCount2 = m.itemCount;
               RecyclerView rv = rva.recyclerView;
               rv.L(startPosition2, itemCount2, true);
               rv.u0 = true;
               rv.r0.b += itemCount2;
               break;
            case 4:
               rva.onDispatch(m);
               rva.markUpdated(m.positionStart, m.itemCount);
               break;
            case 8:
               rva.onDispatch(m);
               rva.offsetForMove(m.positionStart, m.itemCount);
               break;
         }
      }

      this.recycleOps(batches);
   }

   /**
    * Splits a remove or update into runs that stay contiguous once each item is mapped back
    * through the postponed ops, and sends each run to dispatchFirstPass. Removes map every item
    * from the same start, since each removal shifts the rest down; updates advance one per item.
    * Example: updating 3 items at 5 whose mapped positions are 5, 6, 9 dispatches update(5, 2)
    * then update(9, 1).
    */
   public void dispatchOne(UpdateOp currentUpdate) {
      OpPool pool = (OpPool) this.primary;
      int opType = currentUpdate.cmd;
      if (opType != 1 && opType != 8) {
         int offsetPos = this.updatePosition(currentUpdate.positionStart, opType);
         int updatePos = currentUpdate.positionStart;
         int positionMultiplier;
         switch (currentUpdate.cmd) {
            case 2:
               positionMultiplier = 0;
               break;
            case 4:
               positionMultiplier = 1;
               break;
            default:
               Logger.fail("op should be remove or update." + currentUpdate);
               return;
         }

         int next = 1;
         for (int count = 1; count < currentUpdate.itemCount; count++) {
            int updatePos2 = positionMultiplier * count + currentUpdate.positionStart;
            int position = this.updatePosition(updatePos2, currentUpdate.cmd);
            int type = currentUpdate.cmd;
            boolean continuous = type != 2 ? type == 4 && position == offsetPos + 1 : position == offsetPos;
            if (continuous) {
               next++;
            } else {
               UpdateOp tmp = this.obtainUpdateOp(type, offsetPos, next);
               this.dispatchFirstPass(tmp, updatePos);
               pool.release(tmp);
               // For updates, the unmapped start handed to dispatchFirstPass advances by the
               // length of each dispatched run.
               if (currentUpdate.cmd == 4) {
                  updatePos += next;
               }

               next = 1;
               offsetPos = position;
            }
         }

         pool.release(currentUpdate);
         if (next > 0) {
            UpdateOp tmp = this.obtainUpdateOp(currentUpdate.cmd, offsetPos, next);
            this.dispatchFirstPass(tmp, updatePos);
            pool.release(tmp);
         }

      } else {
         Logger.fail("should not dispatch add or move for pre layout");
      }
   }

   /**
    * Applies one run using the unmapped start position given by the caller rather than the op's
    * own start; only removes and updates are accepted.
    */
   public void dispatchFirstPass(UpdateOp uo, int startPosition) {
      UpdateCallback rva = (UpdateCallback) this.tertiary;
      rva.onDispatch(uo);
      int type = uo.cmd;
      switch (type) {
         case 2:
            int itemCount = uo.itemCount;
            RecyclerView rv = rva.recyclerView;
            rv.L(startPosition, itemCount, true);
            rv.u0 = true;
            rv.r0.b += itemCount;
            break;
         case 4:
            rva.markUpdated(startPosition, uo.itemCount);
            break;
         default:
            Logger.fail("only remove and update ops can be dispatched in first pass");
      }

   }

   /**
    * Builds the cues active at a time: image cues from regions and base64 image data in
    * quaternary, then one text cue per region gathered in a TreeMap, so text cues follow all image
    * cues in region-key order.
    */
   @Override
   public List getCues(long timeUs) {
      CueIndex root = (CueIndex) this.primary;
      Map styles = (Map) this.secondary;
      HashMap regions = (HashMap) this.tertiary;
      HashMap images = (HashMap) this.quaternary;
      ArrayList imageCues = new ArrayList<>();
      root.collectImages(timeUs, root.regionId, imageCues);
      TreeMap regionTexts = new TreeMap<>();
      root.collectText(timeUs, false, root.regionId, regionTexts);
      root.applyStyles(timeUs, styles, regions, root.regionId, regionTexts);
      ArrayList cues = new ArrayList<>();
      int imageCount = imageCues.size();
      int index = 0;

      while (index < imageCount) {
         Pair3 pair = (Pair3) imageCues.get(index);
         index++;
         // An image reference with no stored data is skipped rather than failing.
         String encoded = (String) images.get(pair.second);
         if (encoded == null) {
            continue;
         }
         byte[] imageBytes = Base64.decode(encoded, 0);
         Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
         CueRegion region = (CueRegion) regions.get(pair.first);
         float position = region.position;
         float line = region.line;
         int lineAnchor = region.lineAnchor;
         float width = region.width;
         float height = region.height;
         int verticalType = region.verticalType;
         // Image cues take position, line, anchor, size and vertical type from their region; the
         // other arguments are fixed.
         cues.add(new CueItem(null, null, null, bitmap, line, 0, lineAnchor, position, 0, Integer.MIN_VALUE,
               -3.4028235E38F, width, height, false, -16777216, verticalType, 0.0F, 0));
      }

      for (Map.Entry entry : (Set<Map.Entry>) regionTexts.entrySet()) {
         CueRegion region = (CueRegion) regions.get(entry.getKey());
         CueBuilder builder = (CueBuilder) entry.getValue();
         SpannableStringBuilder text = (SpannableStringBuilder) builder.text;
         // Text covered by each CueSpan is removed before the whitespace cleanup.
         for (CueSpan span : text.getSpans(0, text.length(), CueSpan.class)) {
            text.replace(text.getSpanStart(span), text.getSpanEnd(span), "");
         }

         // collapse runs of spaces
         for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ' ') {
               int runEnd = i + 1;
               int runStart = runEnd;
               while (runEnd < text.length() && text.charAt(runEnd) == ' ') {
                  runEnd++;
               }
               int extraSpaces = runEnd - runStart;
               if (extraSpaces > 0) {
                  // Deletes the extra spaces after position i and keeps one, so "a   b" becomes "a
                  // b".
                  text.delete(i, extraSpaces + i);
               }
            }
         }

         // The cleanup then removes, in order, a leading space, a space after each newline, a
         // trailing space, a space before each newline, and one trailing newline.
         if (text.length() > 0 && text.charAt(0) == ' ') {
            text.delete(0, 1);
         }

         for (int i = 0; i < text.length() - 1; i++) {
            if (text.charAt(i) == '\n' && text.charAt(i + 1) == ' ') {
               text.delete(i + 1, i + 2);
            }
         }

         if (text.length() > 0 && text.charAt(text.length() - 1) == ' ') {
            text.delete(text.length() - 1, text.length());
         }

         for (int i = 0; i < text.length() - 1; i++) {
            if (text.charAt(i) == ' ' && text.charAt(i + 1) == '\n') {
               text.delete(i, i + 1);
            }
         }

         if (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text.delete(text.length() - 1, text.length());
         }

         // Text cues take line, line type, anchor, position, size, text size and vertical type
         // from their region.
         float line = region.line;
         int lineType = region.lineType;
         builder.line = line;
         builder.lineType = lineType;
         builder.lineAnchor = region.lineAnchor;
         builder.position = region.position;
         builder.size = region.width;
         float textSize = region.textSize;
         int textSizeType = region.textSizeType;
         builder.textSize = textSize;
         builder.textSizeType = textSizeType;
         builder.verticalType = region.verticalType;
         cues.add(builder.build());
      }

      return cues;
   }

   /**
    * Number of distinct event times.
    */
   @Override
   public int size2() {
      return ((long[]) this.payload).length;
   }

   /**
    * Maps a position forward through the ops in secondary from startIndex on, returning -1 when a
    * later remove deletes it. Example: after remove(2, 3), position 3 gives -1 and position 7
    * gives 4; after add(2, 2), 5 becomes 7.
    */
   public int mapForward(int position, int startIndex) {
      List list = (List) this.secondary;
      int newPosition = position;
      int size = list.size();

      for (int i = startIndex; i < size; ++i) {
         UpdateOp m = (UpdateOp) list.get(i);
         int opType = m.cmd;
         int updateType = m.positionStart;
         // A move whose source is the position sends it to the destination; otherwise the position
         // closes the gap at the source and opens one at the destination, so moving 1 to 4 turns 3
         // into 2.
         if (opType == 8) {
            if (updateType == newPosition) {
               newPosition = m.itemCount;
            } else {
               if (updateType < newPosition) {
                  newPosition--;
               }

               if (m.itemCount <= newPosition) {
                  newPosition++;
               }
            }
         } else if (updateType <= newPosition) {
            if (opType == 2) {
               if (newPosition < updateType + m.itemCount) {
                  return -1;
               }

               newPosition -= m.itemCount;
            } else if (opType == 1) {
               newPosition += m.itemCount;
            }
         }
      }

      return newPosition;
   }

   /**
    * Swaps the two observer lists under the lock so new subscribers land in the emptied spare,
    * resets the count to zero while advancing the generation, then passes each old observer to the
    * consumer and clears that list. The consumer runs while the lock is held.
    */
   public void drain(UnaryFunction consumer) {
      synchronized (this.primary) {
         ObserverList current = (ObserverList) this.tertiary;
         this.tertiary = (ObserverList) this.quaternary;
         this.quaternary = current;

         AtomicInteger progress = (AtomicInteger) this.secondary;
         int prev;
         do {
            prev = progress.get();
         } while (!progress.compareAndSet(prev, ((((prev >>> 27) & 0xF) + 1) & 0xF) << 27));

         int size = current.size;

         for (int i = 0; i < size; ++i) {
            consumer.invoke(current.get(i));
         }

         current.clear();
      }
   }

   /**
    * An offset past its line's end is clamped to that end before the horizontal position is asked
    * for.
    */
   public float getLineHorizontal(int offset, boolean primaryDirection) {
      Layout layout = (Layout) this.primary;
      int line = layout.getLineForOffset(offset);
      int lineEnd = layout.getLineEnd(line);

      int adjustedOffset = offset > lineEnd ? lineEnd : offset;

      if (primaryDirection) {
         return layout.getPrimaryHorizontal(adjustedOffset);
      } else {
         return layout.getSecondaryHorizontal(adjustedOffset);
      }
   }

   /**
    * Cursor x for an offset. When useCursorAdvance is false, or the offset lies inside a line or
    * at either end of the text, the layout answers directly; only offsets on an inner line
    * boundary go through the bidi handling below, which picks the visual edge of the run owning
    * the boundary.
    */
   public float getCursorX(int offset, boolean primary, boolean useCursorAdvance) {
      Layout layout = (Layout) this.primary;

      if (!useCursorAdvance) {
         return getLineHorizontal(offset, primary);
      }
      int lineNum = LayoutHelpers.lineForOffset(layout, offset, useCursorAdvance);
      int lineStart = layout.getLineStart(lineNum);
      int lineEnd = layout.getLineEnd(lineNum);

      if (offset != lineStart && offset != lineEnd) {
         return getLineHorizontal(offset, primary);
      }
      if (offset == 0 || offset == layout.getText().length()) {
         return getLineHorizontal(offset, primary);
      }

      int paragraphIndex = binarySearchIndex(offset, useCursorAdvance);
      boolean sourceIsRtl =
         layout.getParagraphDirection(layout.getLineForOffset(getParagraphStart(paragraphIndex))) == -1;

      // Trailing whitespace is cut from the line before the line-level Bidi is made.
      int visibleEnd = skipSpaces(lineEnd, lineStart);
      int paragraphStart = getParagraphStart(paragraphIndex);
      int startInParagraph = lineStart - paragraphStart;
      int endInParagraph = visibleEnd - paragraphStart;

      Bidi bidi = getBidi(paragraphIndex);
      Bidi lineBidi;
      if (bidi != null) {
         // createLineBidi takes offsets relative to the paragraph start.
         lineBidi = bidi.createLineBidi(startInParagraph, endInParagraph);
      } else {
         lineBidi = null;
      }

      // With several runs, the runs are rearranged into visual order, each carrying absolute start
      // and end and an RTL flag taken from an odd level.
      if (lineBidi != null && lineBidi.getRunCount() != 1) {
         int runCount = lineBidi.getRunCount();
         ParagraphSpec[] runs = new ParagraphSpec[runCount];
         for (int i = 0; i < runCount; ++i) {
            runs[i] = new ParagraphSpec(
               lineBidi.getRunStart(i) + lineStart,
               lineBidi.getRunLimit(i) + lineStart,
               lineBidi.getRunLevel(i) % 2 == 1
            );
         }
         int levelCount = lineBidi.getRunCount();
         byte[] levels = new byte[levelCount];
         for (int i = 0; i < levelCount; ++i) {
            levels[i] = (byte) lineBidi.getRunLevel(i);
         }
         Bidi.reorderVisually(levels, 0, runs, 0, runCount);

         // At the line start, the run beginning at the offset is found and the direction flipped
         // when primary is requested or the run matches the paragraph direction; the answer is a
         // line edge for the first or last visual run, or the start of the visually adjacent run.
         if (offset == lineStart) {
            int runIndex = 0;
            while (true) {
               if (runIndex >= runCount) {
                  runIndex = -1;
                  break;
               }
               if (runs[runIndex].start == offset) {
                  break;
               }
               runIndex++;
            }
            ParagraphSpec run = runs[runIndex];
            if (primary || sourceIsRtl == run.isRtl) {
               sourceIsRtl = !sourceIsRtl;
            }
            if (runIndex == 0 && sourceIsRtl) {
               return layout.getLineLeft(lineNum);
            }
            if (runIndex == runCount - 1 && !sourceIsRtl) {
               return layout.getLineRight(lineNum);
            }
            if (sourceIsRtl) {
               return layout.getPrimaryHorizontal(runs[runIndex - 1].start);
            }
            return layout.getPrimaryHorizontal(runs[runIndex + 1].start);
         }

         // At the line end, an offset inside trailing whitespace is pulled back to the visible end
         // before searching for the run that ends there.
         int endOffset = offset > visibleEnd ? skipSpaces(offset, lineStart) : offset;
         int runIndex = 0;
         while (true) {
            if (runIndex >= runCount) {
               runIndex = -1;
               break;
            }
            if (runs[runIndex].end == endOffset) {
               break;
            }
            runIndex++;
         }
         ParagraphSpec run = runs[runIndex];
         // Here the direction flips only for the secondary position when the run's direction
         // differs from the paragraph's.
         if (!primary && sourceIsRtl != run.isRtl) {
            sourceIsRtl = !sourceIsRtl;
         }
         if (runIndex == 0 && sourceIsRtl) {
            return layout.getLineLeft(lineNum);
         }
         if (runIndex == runCount - 1 && !sourceIsRtl) {
            return layout.getLineRight(lineNum);
         }
         if (sourceIsRtl) {
            return layout.getPrimaryHorizontal(runs[runIndex - 1].end);
         }
         return layout.getPrimaryHorizontal(runs[runIndex + 1].end);
      }

      // With one run or no Bidi, whether the offset is the line start together with the flipped
      // direction selects the left or the right line edge.
      boolean isRtl = layout.isRtlCharAt(lineStart);
      if (primary || sourceIsRtl == isRtl) {
         sourceIsRtl = !sourceIsRtl;
      }
      if (offset == lineStart ? sourceIsRtl : !sourceIsRtl) {
         return layout.getLineLeft(lineNum);
      }
      return layout.getLineRight(lineNum);
   }

   /**
    * Finds which paragraph holds a character offset by binary search over the paragraph end
    * offsets in payload. Hitting an end returns the next paragraph since ends are exclusive; with
    * strict set, an offset equal to the preceding end maps back to that paragraph. Example: ends
    * [5, 10, 12] give 1 for 7, 1 for 5, and 0 for 5 when strict.
    */
   public int binarySearchIndex(int value, boolean strict) {
      List list = (List) this.payload;

      Object key = value;
      int toIndex = list.size();
      int size = list.size();

      if (toIndex < 0) {
         Logger.fail(LogFormat.wrap(toIndex, "fromIndex (0) is greater than toIndex (", ")."));
         return 0;
      }
      if (toIndex > size) {
         Logger.indexOutOfBounds(LogFormat.concat("toIndex (", toIndex, ") is greater than size (", size, ")."));
         return 0;
      }

      int low = 0;
      int high = toIndex - 1;

      int midVal;
      int cmp;

      while (true) {
         // Not found: midVal becomes -(insertion point + 1), the encoding Collections.binarySearch
         // uses, and is turned back into the insertion point below.
         if (low > high) {
            midVal = low + 1;
            midVal = -midVal;
            break;
         }

         midVal = (low + high) >>> 1;
         Comparable midValObj = (Comparable) list.get(midVal);

         cmp = ContentEquality.compareValues(midValObj, (Comparable) key);

         if (cmp < 0) {
            low = midVal + 1;
         } else if (cmp > 0) {
            high = midVal - 1;
         } else {
            break;
         }
      }

      int paragraphIndex;
      if (midVal < 0) {
         paragraphIndex = midVal + 1;
         paragraphIndex = -paragraphIndex;
      } else {
         paragraphIndex = midVal + 1;
      }

      if (strict && paragraphIndex > 0) {
         int charOffset = paragraphIndex - 1;
         Number endObj = (Number) list.get(charOffset);
         return value == endObj.intValue() ? charOffset : paragraphIndex;
      } else {
         return paragraphIndex;
      }
   }

   /**
    * Paragraph i starts where paragraph i - 1 ends; the first starts at 0.
    */
   public int getParagraphStart(int paragraphIndex) {
      if (paragraphIndex == 0) {
         return 0;
      }
      List list = (List) this.payload;
      Number sObj = (Number) list.get(paragraphIndex - 1);
      return sObj.intValue();
   }

   /**
    * Entry point for a pairing message: tag 6 holds the step, read as an unsigned byte, with an
    * empty value taken as 0. Steps 1, 3 and 5 go to startPairSetup, pairVerify and pairVerify2;
    * any other step, a missing tag 6, or an exception is answered by errorResponse with the
    * received step, or 0 when there is none.
    */
   public byte[] handlePairMessage(byte[] savedState) {
      HashMap tlv = AirPlayMessages.decodeTlv(savedState);

      Integer type = null;
      byte[] stateBytes = (byte[]) tlv.get(6);

      if (stateBytes != null) {
         byte b = stateBytes.length == 0 ? (byte) 0 : stateBytes[0];
         type = b & 0xFF;
      }

      try {
         if (type != null && type == 1) {
            return this.startPairSetup();
         }

         if (type != null && type == 3) {
            return this.pairVerify(tlv);
         }

         if (type != null && type == 5) {
            return this.pairVerify2(tlv);
         }

         return errorResponse(type != null ? type : 0);

      } catch (Exception e) {
         return errorResponse(type != null ? type : 0);
      }
   }

   /**
    * Moves end back over trailing whitespace without going below the given lower bound. The
    * characters skipped are space, newline, U+1680, U+2000 to U+200A except U+2007, U+205F and
    * U+3000.
    */
   public int skipSpaces(int end, int firstVisibleCharOffset) {
      while (true) {
         if (end > firstVisibleCharOffset) {
            char ch =
               ((Layout) this.primary).getText().charAt(end - 1);

            boolean isBreakSpace =
               ch == ' '
                  || ch == '\n'
                  || ch == '\u1680'
                  || (ch >= '\u2000' && ch <= '\u200a' && ch != '\u2007')
                  || ch == '\u205f'
                  || ch == '\u3000';

            if (isBreakSpace) {
               --end;
               continue;
            }
         }

         return end;
      }
   }

   /**
    * Journal layout: primary the expected firmware string, payload the bridge readParcelable takes
    * the Parcelable class from, secondary the hook run on the output stream before commit,
    * tertiary the task run after commit, quaternary an AtomicFile named "journal" in the
    * directory.
    */
   public StateHolder(File directory, String firmwareVersion, CarPlayBridge n, DispatchTask source) {
      SwitchFunction writeHook = new SwitchFunction(28);
      this.primary = firmwareVersion;
      this.payload = n;
      this.secondary = writeHook;
      this.tertiary = source;
      this.quaternary = new AtomicFile(new File(directory, "journal"));
   }

   /**
    * Pairing layout for handlePairMessage: identity in primary, key store in payload, log handler
    * in secondary. tertiary and quaternary start null, so pairVerify and pairVerify2 fail until
    * the earlier steps have run.
    */
   public StateHolder(AirPlayIdentity identity,
                    MultiStateHolder store,
                    CommandHandler outbound) {
      this.primary = identity;
      this.payload = store;
      this.secondary = outbound;
   }

   /**
    * Journal record layout that readJournal builds, writeJournal writes and withState copies.
    */
   public StateHolder(String firmwareVersion,
                    String aesKey,
                    Object nonce,
                    Object sessionNonce,
                    ConnectionType connectionType) {
      this.primary = firmwareVersion;
      this.payload = aesKey;
      this.secondary = nonce;
      this.tertiary = sessionNonce;
      this.quaternary = connectionType;
   }

   /**
    * Overlay layout: builds a hidden, non-clickable, non-focusable text view in tertiary for
    * updateFpsText, with the handler in primary and a periodic task in quaternary.
    */
   public StateHolder(CarPlayHostActivity activity,
                    Handler handler,
                    HostActivityAction action) {
      this.primary = handler;
      this.payload = action;

      this.secondary = new ItemQueue(6, false);

      float density = activity.getResources().getDisplayMetrics().density;
      TextView textView = new TextView(activity);

      Object loadedFont;
      try {
         loadedFont = FontLoader.load(activity, R.font.jetbrains_mono);
      } catch (Throwable e) {
         loadedFont = new FailureResult(e);
      }
      // A failed font load is captured rather than thrown, so the view falls back to the system
      // monospace face.
      Typeface fontFamily = (Typeface) (loadedFont instanceof FailureResult ? null : loadedFont);
      if (fontFamily == null) {
         fontFamily = Typeface.MONOSPACE;
      }
      Typeface boldFont;
      // On API 28 and later the bold face is made with explicit weight 700; earlier versions use
      // Typeface style 1, the bold style.
      if (Build.VERSION.SDK_INT >= 28) {
         boldFont = ViewHelpers.typefaceWithWeight(fontFamily, 700);
      } else {
         boldFont = Typeface.create(fontFamily, 1);
      }

      textView.setTypeface(boldFont);
      // Turning off contextual alternates and ligatures keeps each character's glyph separate in
      // the monospace readout.
      textView.setFontFeatureSettings("'calt' 0, 'liga' 0");
      textView.setTextSize(14.0f);
      textView.setLineSpacing(0.0f, 1.1f);
      // Padding is 10 by 6 density-independent pixels, so density 2.0 gives 20 and 12 pixels.
      int horizontalPadding = (int) (10.0f * density);
      int verticalPadding = (int) (6.0f * density);
      textView.setPadding(
         horizontalPadding,
         verticalPadding,
         horizontalPadding,
         verticalPadding);

      LiquidGlass backdrop = LiquidGlass.instance;
      GradientDrawable drawable;
      // With liquid glass enabled the view gets a text shadow and a backdrop whose third argument
      // moves the card token halfway toward 1, so a token of 0.6 gives 0.8; otherwise it gets a
      // plain rounded rectangle with an 8 dp radius.
      if (LiquidGlass.isLiquidGlassEnabled(activity)) {
         textView.setShadowLayer(
            2.0f * density,
            0.0f,
            density,
            -1728053248
         );

         drawable =
            LiquidGlass.createBackground(
               backdrop,
               activity,
               1.0f - (1.0f - LiquidGlass.currentTokens().card) * 0.5f,
               density * 14.0f
            );
      } else {
         drawable = new GradientDrawable();
         drawable.setColor(-1728053248);
         drawable.setCornerRadius(8.0f * density);
      }

      textView.setBackground(drawable);
      textView.setClickable(false);
      textView.setFocusable(false);
      textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
      textView.setVisibility(View.GONE);

      this.tertiary = textView;

      this.quaternary = new PeriodicUpdateTask(3, this);
   }

   /**
    * Value-store layout for putValue: a copy of the map in primary, plus per-path callback maps in
    * secondary and tertiary.
    */
   public StateHolder(Map map) {
      this.primary = new LinkedHashMap(map);
      this.payload = new LinkedHashMap();
      this.secondary = new LinkedHashMap();
      this.tertiary = new LinkedHashMap();
      this.quaternary = new TaskHandler(2, this);
   }

   /**
    * Kind 3 allocates five int arrays of length 10; every other kind builds the subscriber layout
    * used by subscribe and drain, leaving payload null to mean no error yet.
    */
   public StateHolder(int kind) {
      switch (kind) {
         case 3:
            this.primary = new int[10];
            this.payload = new int[10];
            this.secondary = new int[10];
            this.tertiary = new int[10];
            this.quaternary = new int[10];
            return;
         default:
            this.primary = new Object();
            this.secondary = new AtomicInteger(0);
            this.tertiary = new ObserverList();
            this.quaternary = new ObserverList();
            return;
      }
   }

   /**
    * Holds three source factories built from the application context in modes 0, 1 and 2, and a
    * fourth factory only below API 28, null otherwise.
    */
   public StateHolder(Context context,
                    StateHolder pagingSource) {
      SourceFactory appendFactory =
         new SourceFactory(Objects.requireNonNull(context.getApplicationContext()), pagingSource, 0
         );

      SourceFactory prependFactory =
         new SourceFactory(Objects.requireNonNull(context.getApplicationContext()), pagingSource, 1
         );

      SourceFactory2 validateFactory;
      if (Build.VERSION.SDK_INT < 28) {
         Context appContext = context.getApplicationContext();

         validateFactory = new SourceFactory2(appContext, pagingSource);
      } else {
         validateFactory = null;
      }

      SourceFactory refreshFactory =
         new SourceFactory(Objects.requireNonNull(context.getApplicationContext()), pagingSource, 2
         );

      this.primary = context;
      this.payload = appendFactory;
      this.secondary = prependFactory;
      this.tertiary = validateFactory;
      this.quaternary = refreshFactory;
   }

   /**
    * Records each paragraph's end offset: the index just past each newline, plus the text length
    * when the text does not end in a newline. Example: "ab\ncd" gives [3, 5], "ab\n" gives [3],
    * and empty text gives [0].
    */
   public StateHolder(Layout text) {
      this.primary = text;

      List ends = new ArrayList();

      // record the end offset of every paragraph
      int index = 0;
      do {
         index = StringsKt.indexOf(
            ((Layout) this.primary).getText(),
            '\n',
            index,
            4
         );

         if (index < 0) {
            index = ((Layout) this.primary).getText().length();
         } else {
            index++;
         }

         ends.add(index);
      } while (index < ((Layout) this.primary).getText().length());

      this.payload = ends;

      // secondary gets a cache filled with nulls and tertiary the created flags, one per
      // paragraph, both used by getBidi.
      List cache = new ArrayList(ends.size());
      int n = ends.size();
      for (int j = 0; j < n; j++) {
         cache.add(null);
      }
      this.secondary = cache;

      this.tertiary = new boolean[((List) this.payload).size()];
      ((List) this.payload).size();
   }

   /**
    * Cue layout: the root index in primary, the styles wrapped read-only in secondary, regions in
    * tertiary and image data in quaternary. payload receives every event time from the root,
    * sorted and deduplicated by the TreeSet, for findIndex, getLongAt and size2.
    */
   public StateHolder(CueIndex scale,
                    HashMap cueStyles,
                    HashMap cues,
                    HashMap cueValues) {
      this.primary = scale;
      this.tertiary = cues;
      this.quaternary = cueValues;
      this.secondary =
         Collections.unmodifiableMap(cueStyles);
      TreeSet timesSet = new TreeSet();
      scale.collectEventTimes(timesSet, false);
      int timeCount = timesSet.size();
      long[] timesUs = new long[timeCount];
      Iterator timesIter = timesSet.iterator();

      int i = 0;
      while (timesIter.hasNext()) {
         Long timeMs = (Long) timesIter.next();
         timesUs[i++] = timeMs;
      }
      this.payload = timesUs;
   }

   /**
    * Executor layout: a main-thread handler in tertiary, the executor adapter in primary, its flow
    * in payload and a shared form of that flow in secondary.
    */
   public StateHolder(Executor executor) {
      this.tertiary = new Handler(Looper.getMainLooper());
      this.quaternary = new WifiTask(1, this);
      ExecutorAdapter tj =
         new ExecutorAdapter(executor);

      this.primary = tj;

      TaskFlow plainFlow = FlowHelpers.toFlow(tj);
      this.payload = plainFlow;

      FlowHelpers.toFlow(
         new ExecutorAdapter(executor)
      );

      this.secondary = FlowHelpers.share(plainFlow);
   }

   /**
    * Layout for shouldShowHud; quaternary starts null and a successful check clears it again.
    */
   public StateHolder(ActionDispatcher goDestinationAction,
                    DeviceActionFunction exitCarPlayAction,
                    TaskDispatcher dispositionManager,
                    ActionDispatcher activityProvider) {
      this.primary = goDestinationAction;
      this.payload = exitCarPlayAction;
      this.secondary = dispositionManager;
      this.tertiary = activityProvider;
   }

   /**
    * Update-op layout: the op pool in primary, the batch list dispatchAll replays in payload, the
    * postponed list in secondary and the callback in tertiary.
    */
   public StateHolder(UpdateCallback callback) {
      this.primary = new OpPool(30, 5);

      this.payload = new ArrayList();
      this.secondary = new ArrayList();
      this.tertiary = callback;

      this.quaternary = new BackgroundTask(21, this);
   }

   public StateHolder(ByteSource imageData,
                    IndexSource region) {
      this.primary = imageData;
      this.quaternary = region;
      this.payload =
         new HashMap();

      this.secondary =
         new HashMap();
   }

   /**
    * Throws any Throwable without declaring it: the cast to T is erased, so checked exceptions
    * pass through unchanged; the return type only lets callers write throw rethrow(e).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
