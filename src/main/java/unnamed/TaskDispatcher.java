/*
 * Puts many unrelated zero-argument actions behind one function-reference type. The state fixed at
 * construction picks which branch of invoke runs, and each branch casts the shared receiver to the
 * type it needs before calling into it. Branches cover content-capture setup, focus-change
 * dispatch, connection teardown, title building for the host activity, HUD and cluster shutdown
 * under class locks, Wi-Fi configuration bodies, gear checks and a throttled hotspot station poll.
 * Any throwable from a branch leaves invoke unchanged through sneakyThrow, and execute runs its
 * block inline before returning.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.view.TextureView;
import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

import com.coastplay.R;
import com.evvelin.xcertplay.AndroidUtils;
import com.evvelin.xcertplay.AppContextHolder;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.OrchestratorBridge;
import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.TextureMirror;
import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.Timed;
import com.evvelin.xcertplay.fisker.VehicleStateCache;
import com.evvelin.xcertplay.DeviceModelResolver;
import com.evvelin.xcertplay.hud.AdbLink;
import com.evvelin.xcertplay.hud.BatteryOutput;
import com.evvelin.xcertplay.hud.BydField;
import com.evvelin.xcertplay.hud.BydReadAddress;
import com.evvelin.xcertplay.hud.BydVehicleCapabilities;
import com.evvelin.xcertplay.hud.ClusterAdapterState;
import com.evvelin.xcertplay.hud.FceClusterOutput;
import com.evvelin.xcertplay.hud.HudManager;
import com.evvelin.xcertplay.hud.HudOverlayChecker;
import com.evvelin.xcertplay.hud.AmbientLightSession;
import com.evvelin.xcertplay.hud.HudServiceState;
import com.evvelin.xcertplay.hud.HudSession;
import com.evvelin.xcertplay.hud.ServiceReplyParser;
import com.evvelin.xcertplay.hud.SomeIpWatcher;
import com.evvelin.xcertplay.hud.TlvParser;
import com.evvelin.xcertplay.hud.VehicleFieldProbe;
import com.evvelin.xcertplay.iap2.body.BodyBuilder;
import com.evvelin.xcertplay.iap2.catalog.Catalogs;
import com.evvelin.xcertplay.iap2.catalog.Endpoint;
import com.evvelin.xcertplay.network.StationLister;
import com.evvelin.xcertplay.network.HotspotStationRead;
import com.evvelin.xcertplay.orchestration.EnumSwitchMaps;
import com.evvelin.xcertplay.orchestration.HotspotRequest;
import com.evvelin.xcertplay.orchestration.OrchestratorListener;
import com.evvelin.xcertplay.orchestration.SecurityMode;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.transport.GearPosition;
import com.evvelin.xcertplay.transport.WifiSecurity;

import java.util.Locale;
import java.util.Set;

/**
 * The receiver held by the superclass is the object every branch acts on, so state and receiver
 * type must agree, or the branch's cast fails with ClassCastException.
 */
public final class TaskDispatcher extends FunctionReferenceBase implements Task {
   /**
    * Branch selector for invoke: values 0 through 28 each have a case, and any other value falls
    * to the default StationLister poll.
    */
   public final int state;

   /**
    * Passes the reference metadata on in the superclass's own order, with flags ahead of owner and
    * receiver; only state is kept here.
    */
   public TaskDispatcher(int arity, Object receiver, Class owner, String name, String signature, int flags, int state) {
      super(arity, flags, owner, receiver, name, signature);
      this.state = state;
   }

   /**
    * Used by state 24. Under HudServiceState.lock it cancels the pending task and, when a session
    * exists, that session's task, so both cancellations happen as one step for any code
    * synchronized on the same lock.
    */
   private final Object releaseHud() {
      HudServiceState hudState = (HudServiceState)this.receiver;
      // getClass on the receiver acts only as a null check, throwing NullPointerException when the
      // receiver is null; the same pattern recurs in later branches.
      hudState.getClass();
      synchronized (HudServiceState.lock) {
         HudServiceState.pendingTask.cancel();
         HudSession session = HudServiceState.session;
         if (session != null) {
            session.task.cancel();
         }
      }

      return Unit.INSTANCE;
   }

   /**
    * Returns what the chosen branch yields: Unit.INSTANCE for pure actions, null where a branch
    * has nothing to report, or a value such as a context, Boolean, String, body or station read.
    */
   @Override
   public final Object invoke() {
      try {
         switch (this.state) {
            case 0: {
               View view = (View)this.receiver;
               // On API 30 and above the view is marked important for content capture. On API 29
               // and above its capture session is wrapped with the view in a TrackHolder. Below
               // 29, or when the view has no session, the result is null.
               if (Build.VERSION.SDK_INT >= 30) {
                  view.setImportantForContentCapture(View.IMPORTANT_FOR_CONTENT_CAPTURE_YES);
               }

               if (Build.VERSION.SDK_INT >= 29) {
                  ContentCaptureSession session = view.getContentCaptureSession();
                  if (session != null) {
                     return new TrackHolder(session, view);
                  }
               }

               return null;
            }
            case 1:
               return ((LayoutSource)this.receiver).getConfig();
            case 2: {
               // Settles one focus transaction. Listeners on the path up from the focused node
               // receive the real state and all others receive Inactive. Afterwards the
               // transaction's sets are emptied and processing is switched off.
               FocusState inactive = FocusState.Inactive;
               FocusTransaction transaction = (FocusTransaction)this.receiver;
               FlatObjectSet removedNodes = transaction.removedNodes;
               FlatObjectSet listeners = transaction.listeners;
               FocusOwner owner = transaction.owner;
               FocusTargetNode focusedNode = owner.focusedNode();
               // With nothing focused, every listener still in the set is told it is inactive.
               if (focusedNode == null) {
                  // walk the occupied slots of the set and tell each listener it is inactive
                  Object[] keys = listeners.elements;
                  long[] metadata = listeners.metadata;
                  // Each metadata long describes eight slots, one byte each. The scan stops at the
                  // word before the final long, and an array shorter than two longs gives a
                  // negative lastIndex, so nothing is scanned.
                  int lastIndex = metadata.length - 2;
                  if (lastIndex >= 0) {
                     int startIndex = 0;
                     while (true) {
                        long slot = metadata[startIndex];
                        // The masked test is true when at least one byte of this word marks an
                        // occupied slot, so a word with no occupied slot is skipped without
                        // inspecting its eight bytes.
                        if ((~slot << 7 & slot & 0x8080808080808080L) != -9187201950435737472L) {
                           // Gives 8 for every word before lastIndex and 7 at lastIndex. With
                           // lastIndex 2 and startIndex 0 the difference is negative, its
                           // complement is non-negative, the shift gives 0 and iMask is 8. At
                           // startIndex 2 the difference is 0, its complement is -1, the shift
                           // gives 1 and iMask is 7.
                           int iMask = 8 - (~(startIndex - lastIndex) >>> 31);

                           for (int bitIndex = 0; bitIndex < iMask; bitIndex++) {
                              // A low byte below 128 marks an occupied slot whose element sits at
                              // startIndex * 8 + bitIndex, so slot 3 of word 1 is keys[11].
                              if ((slot & 255L) < 128L) {
                                 ((FocusChangeListener)keys[(startIndex << 3) + bitIndex]).onFocusChanged(inactive);
                              }

                              // Shifting brings the next slot's byte into the low eight bits.
                              slot >>= 8;
                           }

                           // Only the word at lastIndex yields a count other than 8, so the scan
                           // ends after processing it.
                           if (iMask != 8) {
                              break;
                           }
                        }

                        // Also ends the scan when the last word has no occupied slot and the
                        // masked test skipped it.
                        if (startIndex == lastIndex) {
                           break;
                        }

                        startIndex++;
                     }
                  }
               } else if (focusedNode.attached) {
                  // A focused node removed in this transaction has its focus invalidated first, so
                  // the state read next reflects the removal.
                  if (removedNodes.contains(focusedNode)) {
                     focusedNode.invalidateFocus();
                  }

                  FocusState focusState = focusedNode.focusState();
                  if (!focusedNode.node.attached) {
                     Logger.illegalState("visitAncestors called on an unattached node");
                  }

                  ModifierNode node = focusedNode.node;
                  LayoutNode layoutNode = focusedNode.layoutNode;
                  // Counts nodes with the 0x400 kind bit met so far on the climb, starting at the
                  // focused node's own modifier node. The count decides whether a listener gets
                  // the node's own state or ActiveParent.
                  int focusTargetCount = 0;
                  while (layoutNode != null) {
                     // A layout node whose chain head has none of the 0x1400 bits in childMask is
                     // passed over without visiting its modifier nodes.
                     if ((layoutNode.nodeChain.head.childMask & 0x1400) != 0) {
                        // Climbs modifier nodes through parent links within the current layout
                        // node until the chain runs out.
                        for (; node != null; node = node.parent) {
                           int kindSet = node.kindSet;
                           if ((kindSet & 0x1400) != 0) {
                              if ((kindSet & 0x400) != 0) {
                                 focusTargetCount++;
                              }

                              // Each listener on the path is notified once and removed from the
                              // set, so the scan below reaches only listeners off the path. For
                              // example, a listener below or at the first 0x400 node sees a count
                              // of 1 and gets focusState, while one met after a second such node
                              // sees 2 and gets ActiveParent.
                              if (node instanceof FocusChangeListener && listeners.contains(node)) {
                                 if (focusTargetCount <= 1) {
                                    ((FocusChangeListener)node).onFocusChanged(focusState);
                                 } else {
                                    ((FocusChangeListener)node).onFocusChanged(FocusState.ActiveParent);
                                 }

                                 listeners.remove(node);
                              }
                           }
                        }
                     }

                     // Steps to the parent layout node and restarts from its chain's coordinator.
                     // When that parent has no chain, node becomes null, so that level's modifier
                     // walk is skipped while the climb continues. The loop ends only when no
                     // parent layout node remains.
                     layoutNode = layoutNode.getParent() instanceof LayoutNode ? (LayoutNode) layoutNode.getParent() : null;
                     if (layoutNode != null) {
                        NodeChain chain = layoutNode.nodeChain;
                        if (chain != null) {
                           node = chain.coordinator;
                           continue;
                        }
                     }

                     node = null;
                  }

                  // Listeners still in the set were not reached on the path and are told they are
                  // inactive, using the same slot scan as above.
                  Object[] keys = listeners.elements;
                  long[] metadata = listeners.metadata;
                  int lastIndex = metadata.length - 2;
                  if (lastIndex >= 0) {
                     int startIndex = 0;
                     while (true) {
                        long slot = metadata[startIndex];
                        if ((~slot << 7 & slot & 0x8080808080808080L) != -9187201950435737472L) {
                           int iMask = 8 - (~(startIndex - lastIndex) >>> 31);

                           for (int bitIndex = 0; bitIndex < iMask; bitIndex++) {
                              if ((slot & 255L) < 128L) {
                                 ((FocusChangeListener)keys[(startIndex << 3) + bitIndex]).onFocusChanged(inactive);
                              }

                              slot >>= 8;
                           }

                           if (iMask != 8) {
                              break;
                           }
                        }

                        if (startIndex == lastIndex) {
                           break;
                        }

                        startIndex++;
                     }
                  }
               }

               // The owner is cleared when focus ended up nowhere or the focus target now reports
               // Inactive.
               if (owner.focusedNode() == null || owner.focusTarget.focusState() == inactive) {
                  owner.clear();
               }

               // Both sets are emptied only after every notification, because the scans above read
               // them. Clearing processing last ends the transaction.
               removedNodes.clear();
               listeners.clear();
               transaction.processing = false;
               return Unit.INSTANCE;
            }
            case 3:
               // Returns the focus state of the request's item.
               return FocusTargetNode.focusStateOf(((FocusRequest)this.receiver).item);
            case 4: {
               // Tears down a connection host in order: cancel its coroutine scope, release the
               // host, then close the manager's channel. A scope or manager that is still null
               // reaches throwUninitialized with the property name, and no later step runs.
               ConnectionHost host = (ConnectionHost)this.receiver;
               ResultProvider scope = host.scope;
               if (scope == null) {
                  ContentEquality.throwUninitialized("coroutineScope");
                  throw null;
               } else {
                  Launcher.cancel(scope, null);
                  host.release();
                  ConnectionManager manager = host.manager;
                  if (manager == null) {
                     ContentEquality.throwUninitialized("connectionManager");
                     throw null;
                  } else {
                     manager.channel.close();
                     return Unit.INSTANCE;
                  }
               }
            }
            case 5: {
               // Builds the title for the host activity from the connected phone's name and
               // resolved model.
               CarPlayHostActivity activity = (CarPlayHostActivity)this.receiver;
               Set giveUpStates = CarPlayHostActivity.giveUpStates;
               // Default title, kept when no phone is known or when both the label and the model
               // come out null.
               String title = activity.getString(R.string.connecting_iphone_generic);
               title.getClass();
               Pair3 connectedPhone = activity.connectedPhone;
               // With no connected phone, a wireless session falls back to the phone last saved in
               // the diplay preferences. A wired session, or one with no saved address, leaves
               // connectedPhone null.
               if (connectedPhone == null) {
                  if (activity.wirelessMode) {
                     String string = activity.getSharedPreferences("diplay", 0).getString("phone_address", null);
                     if (string != null) {
                        // The address becomes the trimmed saved value in upper case. A blank value
                        // or the literal unknown leaves it as unknown; for example, " ab:cd "
                        // gives AB:CD.
                        String address = "unknown";
                        String trimmed = StringsKt.trim(string).toString();
                        if (trimmed != null) {
                           if (trimmed.length() <= 0 || trimmed.equals("unknown")) {
                              trimmed = null;
                           }

                           if (trimmed != null) {
                              Locale locale = Locale.ROOT;
                              address = AndroidUtils.toUpperCaseIn(locale, trimmed, locale);
                           }
                        }

                        String savedName = activity.getSharedPreferences("diplay", 0).getString("phone_name", null);
                        // A missing saved name falls back to the fixed "Your iPhone".
                        String phoneName = savedName == null ? "Your iPhone" : savedName;
                        connectedPhone = new Pair3(address, phoneName);
                     } else {
                        connectedPhone = null;
                     }
                  } else {
                     connectedPhone = null;
                  }
               }

               if (connectedPhone != null) {
                  String rawAddress = (String)connectedPhone.first;
                  String name = (String)connectedPhone.second;
                  String address;
                  // An address containing USB: (a case-sensitive match) is not used as a
                  // preference key, so a USB phone gets no model name.
                  if (rawAddress != null && StringsKt.contains(rawAddress, "USB:", false)) {
                     address = null;
                  } else {
                     address = rawAddress;
                  }

                  String deviceName;
                  if (address != null) {
                     Locale locale = Locale.ROOT;
                     // Model, OS and OS build are read under keys suffixed with the upper-cased
                     // address, and DeviceModelResolver combines them into deviceName.
                     String key = AndroidUtils.toUpperCaseIn(locale, address, locale);
                     deviceName = DeviceModelResolver.INSTANCE.resolveDeviceName(activity,
                           activity.getSharedPreferences("diplay", 0).getString("phone_model_" + key, null),
                           activity.getSharedPreferences("diplay", 0).getString("phone_os_" + key, null),
                           activity.getSharedPreferences("diplay", 0).getString("phone_os_build_" + key, null));
                  } else {
                     deviceName = null;
                  }

                  String label = null;
                  // With no name, only a USB address earns a label, the connecting_iphone_new
                  // string. Otherwise the label stays null.
                  if (name == null) {
                     if (rawAddress != null && StringsKt.contains(rawAddress, "USB:", false)) {
                        label = activity.getString(R.string.connecting_iphone_new);
                     }
                  } else {
                     label = name;
                  }

                  // Non-null parts are joined with a middle dot, so label P and deviceName M give
                  // "P · M". When both are null the join is empty and the default title stays.
                  String joined = Collections2.joinToString(Collections2.listOfNotNull(new String[]{label, deviceName}), " \u00b7 ", null, null, null, 62);
                  if (joined.length() != 0) {
                     title = joined;
                  }
               }

               return title;
            }
            case 6: {
               CarPlayHostActivity activity = (CarPlayHostActivity)this.receiver;
               Set giveUpStates = CarPlayHostActivity.giveUpStates;
               // States 6 to 9 each forward to a single activity method and return Unit.
               activity.updateTitleText2();
               return Unit.INSTANCE;
            }
            case 7: {
               CarPlayHostActivity activity = (CarPlayHostActivity)this.receiver;
               Set giveUpStates = CarPlayHostActivity.giveUpStates;
               // States 7 and 8 both show the centre map.
               activity.showCentreMap();
               return Unit.INSTANCE;
            }
            case 8: {
               CarPlayHostActivity activity = (CarPlayHostActivity)this.receiver;
               Set giveUpStates = CarPlayHostActivity.giveUpStates;
               activity.showCentreMap();
               return Unit.INSTANCE;
            }
            case 9: {
               CarPlayHostActivity activity = (CarPlayHostActivity)this.receiver;
               Set giveUpStates = CarPlayHostActivity.giveUpStates;
               activity.refreshLayout();
               return Unit.INSTANCE;
            }
            case 10: {
               AppContextHolder holder = (AppContextHolder)this.receiver;
               holder.getClass();
               // States 10 to 13 all return the application context held by AppContextHolder; the
               // receiver is only null-checked.
               return AppContextHolder.appContext();
            }
            case 11: {
               AppContextHolder holder = (AppContextHolder)this.receiver;
               holder.getClass();
               return AppContextHolder.appContext();
            }
            case 12: {
               AppContextHolder holder = (AppContextHolder)this.receiver;
               holder.getClass();
               return AppContextHolder.appContext();
            }
            case 13: {
               AppContextHolder holder = (AppContextHolder)this.receiver;
               holder.getClass();
               return AppContextHolder.appContext();
            }
            case 14: {
               SettingsActivity settings = (SettingsActivity)this.receiver;
               // Saves the category being left as connectionReturnCategory before switching to the
               // connection page and redrawing.
               settings.connectionReturnCategory = settings.settingsCategory;
               settings.page = "connection";
               settings.refreshUi();
               return Unit.INSTANCE;
            }
            // Redraws the settings UI without changing the page.
            case 15:
               ((SettingsActivity)this.receiver).refreshUi();
               return Unit.INSTANCE;
            case 16: {
               // Returns true only when the provided TextureView is non-null, attached to a
               // window, has a surface available, is hardware accelerated and has a positive
               // width. A null view gives false.
               TextureView textureView = (TextureView)((TextureMirror)this.receiver).viewProvider.invoke();
               return textureView != null && textureView.isAttachedToWindow() && textureView.isAvailable() && textureView.isHardwareAccelerated() && textureView.getWidth() > 0;
            }
            case 17:
               // States 17 to 19 return the receiver's read result directly; state 18 closes the
               // ADB client instead.
               return ((AdbClient)this.receiver).readMessage();
            case 18:
               ((AdbClient)this.receiver).close();
               return Unit.INSTANCE;
            case 19:
               return ((AmbientLightSession)this.receiver).read();
            // Returns the time since boot from the monotonic clock, which wall-clock changes do
            // not affect; the receiver is only null-checked.
            case 20:
               ((BatteryOutput)this.receiver).getClass();
               return SystemClock.elapsedRealtime();
            case 21: {
               ClusterAdapterState clusterState = (ClusterAdapterState)this.receiver;
               clusterState.getClass();
               // Under ClusterAdapterState.lock the pending task is cancelled first. State is
               // published only when the adapter is enabled and an overlay exists.
               synchronized (ClusterAdapterState.lock) {
                  ClusterAdapterState.pendingTask.cancel();
                  if (ClusterAdapterState.enabled && ClusterAdapterState.overlay != null) {
                     ClusterAdapterState instance = ClusterAdapterState.instance;
                     ClusterAdapterState.publish();
                  }
               }

               return Unit.INSTANCE;
            }
            case 22: {
               FceClusterOutput clusterOutput = (FceClusterOutput)this.receiver;
               clusterOutput.getClass();
               // Under FceClusterOutput.lock: cancel the pending task, clear the parser's status
               // code and label, then reset the worker.
               synchronized (FceClusterOutput.lock) {
                  FceClusterOutput.pendingTask.cancel();
                  TlvParser parser = FceClusterOutput.parser;
                  parser.statusCode = null;
                  parser.label = null;
                  FceClusterOutput.worker.reset();
               }

               return Unit.INSTANCE;
            }
            case 23: {
               SomeIpWatcher watcher = (SomeIpWatcher)this.receiver;
               watcher.getClass();
               // Under SomeIpWatcher.lock the pending task is cancelled before the watcher stops.
               synchronized (SomeIpWatcher.lock) {
                  SomeIpWatcher.pendingTask.cancel();
                  watcher = SomeIpWatcher.instance;
                  SomeIpWatcher.stop();
               }

               return Unit.INSTANCE;
            }
            case 24:
               return this.releaseHud();
            // Stops every activity of the session controller.
            case 25:
               ((SessionController)this.receiver).stopAll();
               return Unit.INSTANCE;
            case 26: {
               // Builds the Wi-Fi configuration message body from the session's hotspot request.
               // It returns null when the SSID is null or blank.
               HotspotRequest request = ((SessionController)this.receiver).request;
               String ssid = request.ssid;
               if (ssid != null) {
                  if (StringsKt.isBlank(ssid)) {
                     ssid = null;
                  }

                  if (ssid != null) {
                     SecurityMode security = request.security;
                     WifiSecurity wifiSecurity;
                     // The SecurityMode ordinal indexes a switch map that picks a WifiSecurity,
                     // whose code is what gets sent. An unmapped entry reaches
                     // noWhenBranchMatched.
                     switch (EnumSwitchMaps.securityModeMap[security.ordinal()]) {
                        case 1:
                           wifiSecurity = WifiSecurity.NONE;
                           break;
                        case 2:
                           wifiSecurity = WifiSecurity.WPA_WPA2;
                           break;
                        case 3:
                           wifiSecurity = WifiSecurity.WPA3_TRANSITION;
                           break;
                        case 4:
                           wifiSecurity = WifiSecurity.WPA3_ONLY;
                           break;
                        default:
                           Unreachable.noWhenBranchMatched();
                           return null;
                     }

                     String password = request.password;
                     // A null password is sent as an empty string rather than omitted.
                     String pwd = password == null ? "" : password;
                     int channel = request.channel;
                     int securityCode = wifiSecurity.code;
                     Endpoint endpoint = Catalogs.wifiConfiguration;
                     endpoint.getClass();
                     // Fields are filled by number: 1 the SSID, 2 the password, 3 the security
                     // code and 4 the channel.
                     BodyBuilder builder = new BodyBuilder(endpoint, null, endpoint.fields, true);
                     builder.putString(1, ssid);
                     builder.putString(2, pwd);
                     builder.putInt(3, securityCode);
                     builder.putInt(4, channel);
                     return builder.build();
                  }
               }

               return null;
            }
            case 27: {
               ((OrchestratorBridge)(OrchestratorListener)this.receiver).getClass();
               // Answers true, false or null from the current gear. When the CAN reader is
               // available it is started, and a missing gear sample or PARK counts as true.
               FiskerCanReader canReader = FiskerCanReader.instance;
               if (canReader.isAvailable()) {
                  canReader.start();
                  VehicleStateCache stateCache = FiskerCanReader.reader;
                  stateCache.getClass();
                  Timed gearSample = stateCache.gearSample;
                  GearPosition gear = null;
                  if (gearSample != null) {
                     gear = (GearPosition)gearSample.value;
                  }

                  return gear == null || gear == GearPosition.PARK;
               } else {
                  // Otherwise the gear is read through an ADB service call, and a missing stored
                  // context gives null.
                  Context context = OrchestratorBridge.appContext;
                  if (context != null) {
                     boolean standalone = HudManager.standalone;
                     Context applicationContext = context.getApplicationContext();
                     applicationContext.getClass();
                     AdbLink adbLink = ServiceReplyParser.adbLink;
                     String command = "service call autoservice 5 i32 1011 i32 555745336";
                     // When the overlay check passes and a cached capability probe holds an
                     // address for GEAR, that address's service-call text replaces the default
                     // command.
                     if (HudOverlayChecker.isEnabled(applicationContext)) {
                        BydVehicleCapabilities capabilities = VehicleFieldProbe.SECONDARY_INSTANCE.loadCachedProbe(applicationContext);
                        if (capabilities != null) {
                           BydReadAddress readAddress = capabilities.getReading(BydField.GEAR).address;
                           if (readAddress != null) {
                              command = readAddress.toServiceCallText();
                           }
                        }
                     }

                     // The reply is parsed to a number and only 1 to 6 are kept. For example, 1
                     // gives true, 4 gives false, and 0, 7 or an unparsable reply gives null.
                     Number number = ServiceReplyParser.parseNumber(adbLink.query(applicationContext, command));
                     if (number != null) {
                        int intValue = number.intValue();
                        // only gear codes 1..6 are valid
                        if (1 > intValue || intValue >= 7) {
                           number = null;
                        }

                        if (number != null) {
                           return number.intValue() == 1;
                        }
                     }
                  }

                  return null;
               }
            }
            case 28: {
               ((OrchestratorBridge)(OrchestratorListener)this.receiver).getClass();
               // Describes where the gear reading came from, for the CAN path only. It returns
               // null when the CAN reader is unavailable.
               if (FiskerCanReader.instance.isAvailable()) {
                  VehicleStateCache stateCache = FiskerCanReader.reader;
                  stateCache.getClass();
                  Timed gearSample = stateCache.gearSample;
                  if (gearSample != null) {
                     GearPosition gear = (GearPosition)gearSample.value;
                     if (gear != null) {
                        return "gear " + gear.symbol + " from the car";
                     }
                  }

                  return "no gear from the car: treated as P";
               }

               return null;
            }
            default: {
               // Any state above 28 polls hotspot stations, throttled per StationLister and
               // synchronized on it.
               StationLister lister = (StationLister)this.receiver;
               Object result = null;
               synchronized (lister) {
                  // The time comes from the lister's sink and is read inside the lock, so the
                  // check and the update of lastPollTime happen together. Long.MIN_VALUE marks a
                  // lister that was never polled.
                  long now = ((Number)lister.sink.read()).longValue();
                  long lastPollTime = lister.lastPollTime;
                  // reuse the last result when polled again within a second
                  if (lastPollTime != Long.MIN_VALUE && now - lastPollTime < 1000L) {
                     result = lister.lastResult;
                  } else {
                     // The poll time is stored before the command runs, so a failed poll also
                     // caches null for the window. For example, after a poll at 5000, a call at
                     // 5800 reuses the last result, while one at 6000 polls again because 1000 is
                     // not under 1000.
                     lister.lastPollTime = now;
                     HotspotStationRead station = null;
                     // Runs the built command through the lister's context. A null reply leaves
                     // station null, and that null becomes the cached result.
                     String output = (String)lister.context.invoke(lister.buildCommand(), 4000L);
                     if (output != null) {
                        station = lister.parseStations(output);
                        result = station;
                     }

                     lister.lastResult = station;
                  }
               }

               return result;
            }
         }
      } catch (Throwable thrown) {
         // sneakyThrow throws the caught throwable itself, so this throw statement never completes
         // and checked exceptions leave invoke without being wrapped.
         throw sneakyThrow(thrown);
      }
   }

   /** Runs block at once on the calling thread, as every dispatch does in this runtime. */
   public final void execute(Runnable block) {
      block.run();
   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
      // it is.
      throw (T)thrown;
   }
}
