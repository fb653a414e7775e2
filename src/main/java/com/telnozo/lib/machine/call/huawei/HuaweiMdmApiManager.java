/*
 * Exposes device-policy operations through one enum singleton. Most methods build a Bundle from
 * their arguments and pass it with a method-name string to MachineHelper.callProvider. They then
 * read the reply through MachineHelper's result helpers or straight from its "result" key. Almost
 * every call sits in a try/catch that prints the stack trace and returns a fixed fallback such as
 * false, null, -1, an empty string or an empty list, so callers see failures only as those values;
 * getIMSIList and getMiddlePackageName have no catch and let exceptions through. The two static
 * fields are read and written only by setMicrophoneDisabled, which uses them to skip repeat
 * provider calls within ten seconds. getEMUI parses the system version string so that
 * setSilentActiveAdmin can pick between two provider methods.
 */
package com.telnozo.lib.machine.call.huawei;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.PhoneInfo;
import com.telnozo.lib.machine.provider.MachineHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public enum HuaweiMdmApiManager {
    INSTANCE;

    /**
     * Log tag passed to LogUtil.logError by setSilentActiveAdmin, setMicrophoneDisabled and the
     * two super-list setters; the other methods report failures only through printStackTrace.
     */
    private final String TAG = "HuaweiMdmApiManager";
    /**
     * Wall-clock milliseconds of the last time setMicrophoneDisabled queried the real microphone
     * state. It is static and starts at 0, so the first call after process start always takes the
     * query path, because currentTimeMillis minus 0 is far above 10000.
     */
    private static long lastTime = 0;
    /**
     * Last isDisable value that setMicrophoneDisabled recorded, held as the text "true" or
     * "false". While it still holds its initial value it equals neither, so a call on the fast
     * path in that state always goes out to the provider.
     */
    private static String stateFlag = "";

    /**
     * 添加SSID到黑名单
     */
    public boolean addSSIDToBlackList(Context context, ArrayList<String> ssids) {
        // ssids is stored under the "ssids" key and sent as the "addSSIDToBlackList" request. The
        // answer comes from getBooleanResult on the reply. Any exception while building or sending
        // yields false, so false covers both a refusal and a failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putStringArrayList("ssids", ssids);
            return helper.getBooleanResult(helper.callProvider(context, "addSSIDToBlackList", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 添加SSID到白名单
     */
    public void addSSIDToWhiteList(Context context, ArrayList<String> ssids) {
        // Uses the same "ssids" packing as the black-list variant, but drops the reply. A caller
        // cannot learn whether the list was accepted, and exceptions are only printed.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putStringArrayList("ssids", ssids);
            helper.callProvider(context, "addSSIDToWhiteList", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 添加蓝牙设备到黑名单 */
    public boolean addBluetoothDevicesToBlackList(Context context, ArrayList<String> addrs) {
        // The address list is packed with putOnlyPackageNames, the same helper used for package
        // lists, and sent as "addBluetoothDevicesToBlackList". False means either a false reply or
        // an exception. removeBluetoothDevicesFromBlackList and getBluetoothDevicesFromBlackLists
        // work on the same list.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "addBluetoothDevicesToBlackList", helper.putOnlyPackageNames(addrs)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 添加蓝牙设备到白名单
     */
    public boolean addBluetoothDevicesToWhiteList(Context context, ArrayList<String> addrs) {
        // Mirrors the black-list call with the white-list request name. Entries are read back with
        // getBluetoothDevicesFromWhiteLists and taken out with
        // removeBluetoothDevicesFromWhiteList, which uses the same putOnlyPackageNames packing.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "addBluetoothDevicesToWhiteList", helper.putOnlyPackageNames(addrs)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 添加禁止取消激活MDM的包名 */
    public void addDisabledDeactivateMdmPackages(Context context, List<String> pkgs) {
        // The package list goes out through putOnlyPackageNames and the reply is ignored.
        // removeDisabledDeactivateMdmPackages sends the same packing under the matching remove
        // name, so adding and removing share one key layout.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "addDisabledDeactivateMdmPackages", helper.putOnlyPackageNames(pkgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 添加禁止运行的应用 */
    public void addDisallowedRunningApp(Context context, List<String> pkgs) {
        // Sends the packages that should be kept from running. getDisallowedRunningApp reads this
        // list back and removeDisallowedRunningApp undoes entries, all with the same
        // putOnlyPackageNames layout.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "addDisallowedRunningApp", helper.putOnlyPackageNames(pkgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 添加禁止卸载的应用 */
    public void addDisallowedUninstallPackages(Context context, List<String> pkgs) {
        // Sends a whole list of packages to protect from uninstall. setUninstallBlocked does the
        // same for one package with an explicit flag, and getDisallowedUninstallPackageList
        // returns what is currently held.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "addDisallowedUninstallPackages", helper.putOnlyPackageNames(pkgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** ANR 自动忽略 加入白名单 */
    public void addIgnoreFrequentRelaunchAppList(Context context, ArrayList<String> pkgs) {
        // Adds packages to the list that getIgnoreFrequentRelaunchAppList returns. The reply is
        // not read, so a caller that needs to confirm the change should read that list afterwards.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "addIgnoreFrequentRelaunchAppList", helper.putOnlyPackageNames(pkgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 添加包名到安装黑名单 */
    public void addInstallPackageBlackList(Context context, ArrayList<String> pkgs) {
        // Sends the install black list through putOnlyPackageNames. getInstallPackageBlackList
        // reads it back and removeInstallPackageBlackList takes entries out, all with the same
        // request packing.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "addInstallPackageBlackList", helper.putOnlyPackageNames(pkgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 添加包名到安装白名单 */
    public void addInstallPackageWhiteList(Context context, List<String> pkgs) {
        // Takes a plain List, whereas the black-list variant takes an ArrayList;
        // putOnlyPackageNames is called with both types here. The reply is dropped, and
        // getInstallPackageWhiteList is the way to check the result.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "addInstallPackageWhiteList", helper.putOnlyPackageNames(pkgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 添加指定类型的 MDM 号码名单 */
    public boolean addMdmNumberList(Context context, ArrayList<String> numbers, int blockMode, boolean isSendOut, boolean isBlackList) {
        // Four keys travel together: "numbers", "blockMode", "isOutgoing" (filled from isSendOut)
        // and "isBlackList". removeMdmNumberList uses the same first three keys and replaces
        // "isBlackList" with "removeAll". Callers of both methods must therefore pass matching
        // blockMode and direction values to reach the same entries.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putStringArrayList("numbers", numbers);
            bundle.putInt("blockMode", blockMode);
            bundle.putBoolean("isOutgoing", isSendOut);
            bundle.putBoolean("isBlackList", isBlackList);
            return helper.getBooleanResult(helper.callProvider(context, "addMdmNumberList", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 添加网络访问黑名单 */
    public boolean addNetworkAccessBlackList(Context context, ArrayList<String> domains) {
        // Domains go under "addDomainList", while removeNetworkAccessBlackList uses
        // "removeDomainList". The key name differs by direction, so neither method can be reused
        // for the other just by changing the request name.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putStringArrayList("addDomainList", domains);
            return helper.getBooleanResult(helper.callProvider(context, "addNetworkAccessBlackList", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 添加网络访问白名单 */
    public void addNetworkAccessWhitelist(Context context, List<String> addrList) {
        // The cast below requires addrList to be an ArrayList at run time. Any other List type
        // throws ClassCastException, which the catch prints, and nothing is sent.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            // Both this method and removeNetworkAccessWhitelist use the key "addrList", so only
            // the request name tells the two operations apart.
            bundle.putStringArrayList("addrList", (ArrayList) addrList);
            helper.callProvider(context, "addNetworkAccessWhitelist", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 添加常驻应用 */
    public void addPersistentApp(Context context, List<String> packages) {
        // Sends the persistent-app list and ignores the reply. getPersistentApp reads the list
        // back and removePersistentApp removes entries with the same packing.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "addPersistentApp", helper.putOnlyPackageNames(packages));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置单应用 */
    public void addSingleApp(Context context, String packageName) {
        // Sends one package name through putOnlyPackageName. clearSingleApp sends the same packing
        // under a different request name, and getSingleApp returns the current value as a string.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "addSingleApp", helper.putOnlyPackageName(packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 添加用户限制 */
    public void addUserRestrictionByValue(Context context, String value) {
        // The value is packed with putOnlyAddUserRestriction and sent as "addUserRestriction".
        // clearUserRestrictionByValue uses a different packer, putOnlyClearUserRestriction, so the
        // two are not symmetric in how the bundle is filled.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "addUserRestriction", helper.putOnlyAddUserRestriction(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 允许被动定位
     */
    public boolean allowPassiveLocation(Context context, boolean isAllowed) {
        // Packs the flag with putOnlyIsOpen rather than putOnlyIsDisable, so true means allow
        // here. getPassiveLocationPolicy reads the same setting back. False is returned both for a
        // false reply and for any exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "allowPassiveLocation", helper.putOnlyIsOpen(isAllowed)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 截屏并返回截屏的图片
     */
    public Bitmap captureScreen(Context context) {
        // Reads the image straight from the "result" key instead of through a MachineHelper result
        // helper.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            // Bundle.getParcelable returns null when the key is absent, so null covers both a
            // missing image and any exception. A null reply bundle throws a NullPointerException
            // and a reply holding another Parcelable type fails the Bitmap cast; both are caught
            // and give null.
            return (Bitmap) helper.callProvider(context, "captureScreen", helper.getBundle()).getParcelable("result");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 清除默认的Launcher
     */
    public void clearDefaultLauncher(Context context) {
        // An empty-argument request built from getBundle. It undoes setDefaultLauncher, and
        // nothing is returned to the caller.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "clearDefaultLauncher", helper.getBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销设备拥有者 ownerAppPackageName 为当前拥有者的包名
     */
    public void clearDeviceOwnerApp(Context context, String ownerAppPackageName) {
        // Sends the owner package name through putOnlyPackageName. The reply is not read, so
        // success is not reported.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "clearDeviceOwnerApp", helper.putOnlyPackageName(ownerAppPackageName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除指定包名的 应用数据
     */
    public void clearPackageData(Context context, String packageName) {
        // Returns nothing. deleteApplicationData sends the same putOnlyPackageName packing under
        // another request name and reports a boolean, so use that variant when the outcome
        // matters.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "clearPackageData", helper.putOnlyPackageName(packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除Profile Owner
     */
    public void clearProfileOwnerApp(Context context) {
        // Takes no package argument, unlike clearDeviceOwnerApp; the request carries only the base
        // bundle from getBundle.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "clearProfileOwnerApp", helper.getBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除单个App
     */
    public void clearSingleApp(Context context, String packageName) {
        // Sends the same one-package bundle as addSingleApp under the clear request name. The
        // reply is dropped.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "clearSingleApp", helper.putOnlyPackageName(packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除用户限制
     */
    public void clearUserRestrictionByValue(Context context, String value) {
        // Packs the value with putOnlyClearUserRestriction and sends it as "clearUserRestriction",
        // the counterpart of addUserRestrictionByValue.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "clearUserRestriction", helper.putOnlyClearUserRestriction(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接wifi
     */
    public boolean connectWifi(Context context, String ssid, int type, String password) {
        // Three keys go out: "ssid", "security" holding the int type, and "password". False covers
        // a false reply and any exception, including one raised while the bundle is filled.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putString("ssid", ssid);
            bundle.putInt("security", type);
            bundle.putString("password", password);
            return helper.getBooleanResult(helper.callProvider(context, "connectWifi", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 删除指定应用的缓存 */
    public boolean deleteApplicationCache(Context context, String packageName) {
        // Sends the package through putOnlyPackageName as "deleteApplicationCache". False is
        // returned on a false reply or on any exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "deleteApplicationCache", helper.putOnlyPackageName(packageName)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 删除指定应用的数据 */
    public boolean deleteApplicationData(Context context, String packageName) {
        // Sends the same packing as clearPackageData but under "deleteApplicationData", and
        // reports the outcome through getBooleanResult.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "deleteApplicationData", helper.putOnlyPackageName(packageName)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 删除指定id的短信，-1为失败 */
    public int deleteSms(Context context, long id) {
        // The message id goes under "id" as a long, and the count is read from the reply's
        // "result" int.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putLong("id", id);
            // Bundle.getInt returns 0 when the key is missing, so -1 comes only from an exception,
            // such as a NullPointerException when the reply is null. A reply without "result"
            // gives 0 instead.
            return helper.callProvider(context, "deleteSms", bundle).getInt("result");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** 设置相机禁用与启用，isDisable = true 为禁用，false 为启用 */
    public void disableCamera(Context context, boolean isDisable) {
        // The flag is packed by putOnlyIsDisable, so true disables the camera. No reply is read.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "disableCamera", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 限制安装来源，stores 为允许的来源白名单 */
    public void disableInstallSource(Context context, List<String> stores) {
        // Sends the allowed-source list under "whitelist". isInstallSourceDisabled and
        // getInstallPackageSourceWhiteList query the resulting state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            // The raw cast needs stores to be an ArrayList. Any other List type throws, the catch
            // prints it, and no request is sent.
            bundle.putStringArrayList("whitelist", (ArrayList)stores);
            helper.callProvider(context, "disableInstallSource", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用Recovery
     */
    public void disableRecovery(Context context) {
        // An empty-argument request; enableRecovery sends the opposite request the same way.
        // Neither reports success.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "disableRecovery", helper.getBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用截屏
     */
    public void disableScreen(Context context, boolean isDisable) {
        // Sends "setScreenCaptureDisabled" with putOnlyIsDisable, which is exactly what
        // setScreenCaptureDisabled sends. The two methods issue identical requests.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setScreenCaptureDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消禁止安装应用的限制
     */
    public void enableInstallPackage(Context context) {
        // An empty-argument request built from getBundle. The reply is ignored.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "enableInstallPackage", helper.getBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 启用Recovery
     */
    public void enableRecovery(Context context) {
        // The counterpart of disableRecovery: the same empty bundle with the other request name.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "enableRecovery", helper.getBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 强制打开/关闭移动网络
     */
    public void forceMobiledataOn(Context context, boolean isOpen) {
        // Uses putOnlyIsOpen, so true forces mobile data on. Nothing is returned.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "forceMobiledataOn", helper.putOnlyIsOpen(isOpen));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化SD卡
     */
    public void formatSDCard(Context context, String diskId) {
        // The disk identifier travels under "diskId". No result is read, so a caller cannot tell
        // whether formatting happened.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putString("diskId", diskId);
            helper.callProvider(context, "formatSDCard", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取ADB应用
     */
    public Bundle getAdbApp(Context context, Bundle bundle) {
        // Forwards the caller's bundle unchanged instead of one from getBundle, so the caller
        // chooses every key.
        try {
            // Returns the whole reply bundle, or null when callProvider throws.
            return MachineHelper.INSTANCE.callProvider(context, "getAdbApp", bundle);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<String> queryApn(Context context, ContentValues values) {
        return null;
    }

    /** 静默激活设备管理器，EMUI 11 及以上改用强制激活 */
    public void setSilentActiveAdmin(Context context, String packageName, String name, boolean isActive) {
        try {
            // Entry log that always appears, before any version check.
            LogUtil.logError(TAG, "setSilentActiveAdmin");
            // Built with new Bundle() and filled through the put helpers, so package name, class
            // name and isActive (stored by putIsActiveAdmin) travel together in one request.
            Bundle bundle = new Bundle();
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.putPackageName(bundle, packageName);
            helper.putClassName(bundle, name);
            helper.putIsActiveAdmin(bundle, isActive);
            // getEMUI parses the version string on each of the up to three calls here. Worked
            // example: 10.1 passes both bounds and sends "setSilentActiveAdmin", while 11.0 fails
            // the first test and sends "setForcedActiveDeviceAdmin" below. Any value of 5.0 or
            // less, including the 0.0 that getEMUI returns when parsing fails, matches neither
            // branch, so no request is sent.
            if (getEMUI() > 5 && getEMUI() < 11) {
                LogUtil.logError(TAG, "setSilentActiveAdmin  start");
                // The same bundle serves both branches, so only the request name changes with the
                // version.
                helper.callProvider(context, "setSilentActiveAdmin", bundle);
            } else if (getEMUI() >= 11) {
                // Reached for EMUI 11 and above; a version such as 12.0 lands here.
                helper.callProvider(context, "setForcedActiveDeviceAdmin", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 挂断当前通话
     */
    public void hangupCalling(Context context) {
        // An empty-argument request. No reply is checked.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "hangupCalling", helper.getBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装证书
     */
    public void installCertificateWithType(Context context, int bkType, byte[] certBuffer, String alias,
                              String password, int credentialType, boolean isUserSelectable) {
        // The keys differ from the parameter names: bkType goes to "type", alias to "name",
        // credentialType to "flag" and isUserSelectable to "requestAccess", while certBuffer and
        // password keep their names. Anyone changing the provider side must match these key
        // strings.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putInt("type", bkType);
            bundle.putByteArray("certBuffer", certBuffer);
            bundle.putString("name", alias);
            bundle.putString("password", password);
            bundle.putInt("flag", credentialType);
            bundle.putBoolean("requestAccess", isUserSelectable);
            helper.callProvider(context, "installCertificateWithType", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装包
     */
    public void installPackage(Context context, String path) {
        // The file path travels under "packagePath". Install success is not reported back.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putString("packagePath", path);
            helper.callProvider(context, "installPackage", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测ADB是否已经被禁用
     */
    public boolean isAdbDisabled(Context context) {
        // False is returned both when ADB is enabled and when the call fails. setAdbDisabled
        // changes this state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isAdbDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁用 addUser */
    public boolean isAddUserDisabled(Context context) {
        // Reads the state that setAddUserDisabled changes. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isAddUserDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 获取是否禁用共享 */
    public boolean isAllTetheringDisabled(Context context) {
        // Queries the state that setAllTetheringDisabled writes. On failure false comes back,
        // which looks the same as "not disabled".
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isAllTetheringDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否禁止修改 APN
     */
    public boolean isApnChangeDisabled(Context context) {
        // Asks with the request name "isApnChangeDisabled", while the matching setter sends
        // "setAccessPointNameDisabled", so the two names do not pair by pattern.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isApnChangeDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断应用是否禁用
     */
    public boolean isApplicationDisabled(Context context, String packageName) {
        // Sends the package through putOnlyPackageName. setApplicationEnabled writes this state
        // using package name, class name and flag.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isApplicationDisabled", helper.putOnlyPackageName(packageName)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 返回键是否禁用 */
    public boolean isBackButtonDisabled(Context context) {
        // Reads the state set by setBackButtonDisabled. Any exception gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isBackButtonDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 获取指定mac[mac地址]设备是否在黑名单中 */
    public boolean isBlackListedDevice(Context context, String mac) {
        // The MAC address is packed with putOnlyPackageName, the same helper used for package
        // names. isWhiteListedDevice does the same for the white list.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isBlackListedDevice", helper.putOnlyPackageName(mac)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 判断ssid 是否在黑名单中 */
    public boolean isBlackListedSSID(Context context, String ssid) {
        // The single SSID goes under "ssid", while the list methods use "ssids". False covers both
        // "not listed" and failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putString("ssid", ssid);
            return helper.getBooleanResult(helper.callProvider(context, "isBlackListedSSID", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 获取蓝牙的文件传输是否被禁用 */
    public boolean isBluetoothDataTransferDisabled(Context context) {
        // Reads the state that setBluetoothDataTransferDisable writes. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isBluetoothDataTransferDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取蓝牙是否被禁止使用
     */
    public boolean isBluetoothDisabled(Context context) {
        // setBluetoothDisabled changes this state. Exceptions yield false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isBluetoothDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 获取蓝牙的拨号是否被禁用 */
    public boolean isBluetoothOutGoingCallDisabled(Context context) {
        // Counterpart of setBluetoothOutGoingCallDisable. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isBluetoothOutGoingCallDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 蓝牙配对是否被禁用 */
    public boolean isBluetoothPairingDisabled(Context context) {
        // Paired with setBluetoothPairingDisable. Any exception gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isBluetoothPairingDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 获取蓝牙网络共享是否被禁用 */
    public boolean isBluetoothTetheringDisabled(Context context) {
        // Reads what setBluetoothTetheringDisabled writes. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isBluetoothTetheringDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 获取更改壁纸是否被禁用 */
    public boolean isChangeWallpaperDisabled(Context context) {
        // Reads the wallpaper restriction set by setChangeWallpaperDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isChangeWallpaperDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 获取剪贴板是否被禁用 */
    public boolean isClipboardDisabled(Context context) {
        // Reads the state set by setClipboardDisabled. Exceptions give false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isClipboardDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 获取数据连接是否被禁用，异常时返回 true */
    public boolean isDataConnectivityDisabled(Context context) {
        // The catch returns true, so a failed query reads the same as "disabled"; callers cannot
        // tell the two apart.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isDataConnectivityDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /** 是否禁用数据漫游 */
    public boolean isDataRoamingDisabled(Context context) {
        // Paired with setDataRoamingDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isDataRoamingDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁用开发者选项 */
    public boolean isDevelopmentOptionDisabled(Context context) {
        // Reads the state set by setDevelopmentOptionDisabled. Any failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isDevelopmentOptionDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 查询是否禁用可检测 */
    public boolean isDiscoverableDisabled(Context context) {
        // Counterpart of setDiscoverableDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isDiscoverableDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 查询是否禁用回显密码 */
    public boolean isEchoPasswordDisabled(Context context) {
        // Reads the state set by setEchoPasswordDisabled. Exceptions give false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isEchoPasswordDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁用外置存储 */
    public boolean isExternalStorageDisabled(Context context) {
        // Reads the state set by setExternalStorageDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isExternalStorageDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 护眼模式是否启用 */
    public boolean isEyeComfortTurnedOn(Context context) {
        // Unlike most queries this one reads an on/off state, which turnOnEyeComfort changes.
        // False on failure reads as "off".
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isEyeComfortTurnedOn", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 强制关闭系统签名 APP 是否禁用
     */
    public boolean isForceStopSystemSignatureAppDisabled(Context context) {
        // Reads the state set by setForceStopSystemSignatureAppDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isForceStopSystemSignatureAppDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 查询GPS是否被禁用 */
    public boolean isGPSDisabled(Context context) {
        // Reads whether GPS is disabled as a policy, which setGPSDisabled controls; isGPSTurnOn
        // reads whether it is switched on.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isGPSDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 获取GPS是否开启 */
    public boolean isGPSTurnOn(Context context) {
        // Reads the on/off state that turnOnGPS changes. Failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isGPSTurnOn", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁用谷歌自动同步 */
    public boolean isGoogleAccountAutoSyncDisabled(Context context) {
        // Counterpart of setGoogleAccountAutoSyncDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isGoogleAccountAutoSyncDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 谷歌账号是否禁用
     */

    public boolean isGoogleAccountDisabled(Context context) {
        // Reads the state set by setGoogleAccountDisabled. Any failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isGoogleAccountDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 谷歌备份、恢复是否禁用
     */
    public boolean isGoogleBackupRestoreDisabled(Context context) {
        // Paired with setGoogleBackupRestoreDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isGoogleBackupRestoreDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 谷歌商店是否禁用
     */
    public boolean isGooglePlayStoreDisabled(Context context) {
        // Reads the state set by setGooglePlayStoreDisabled. Failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isGooglePlayStoreDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 耳机是否禁用 */
    public boolean isHeadphoneDisabled(Context context) {
        // Reads the state set by setHeadphoneDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isHeadphoneDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** home 键是否禁用 */
    public boolean isHomeButtonDisabled(Context context) {
        // Reads the state set by setHomeButtonDisabled. Any exception gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isHomeButtonDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 和其他手机接触传递信息是否禁用
     * */
    public boolean isHuaweiBeamDisabled(Context context) {
        // Counterpart of setHuaweiBeamDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isHuaweiBeamDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * “不保留活动”是否禁用
     */
    public boolean isImmediatelyDestroyActivitiesDisabled(Context context) {
        // Reads the state set by setImmediatelyDestroyActivitiesDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isImmediatelyDestroyActivitiesDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否限制安装来源 */
    public boolean isInstallSourceDisabled(Context context) {
        // Reads whether the source whitelist sent by disableInstallSource is in force. Failure
        // gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isInstallSourceDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁用限制发现 */
    public boolean isLimitedDiscoverableDisabled(Context context) {
        // Counterpart of setLimitedDiscoverableDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isLimitedDiscoverableDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁用位置模式 */
    public boolean isLocationModeDisabled(Context context) {
        // Reads the state set by setLocationModeDisabled. Failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isLocationModeDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否禁用位置服务
     * */
    public boolean isLocationServiceDisabled(Context context) {
        // Reads the state set by setLocationServiceDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isLocationServiceDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 麦克风是否禁用
     * */
    public boolean isMicrophoneDisabled(Context context) {
        // setMicrophoneDisabled calls this method on its query path. Because failure returns false
        // here, a failed query makes that method treat the microphone as enabled.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isMicrophoneDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁用模拟定位 */
    public boolean isMockLocationDisable(Context context) {
        // Counterpart of setMockLocationDisable. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isMockLocationDisable", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取NFC是否被禁用
     */
    public boolean isNFCDisabled(Context context) {
        // Reads the state set by setNFCDisabled. Exceptions give false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isNFCDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断导航栏是否禁用
     */
    public boolean isNavigationBarDisabled(Context context) {
        // Reads the state set by setNavigationBarDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isNavigationBarDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁用网络位置定位 */
    public boolean isNetworkLocationDisabled(Context context) {
        // Counterpart of setNetworkLocationDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isNetworkLocationDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 非紧急电话是否禁用
     */
    public boolean isNonEmergencyCallDisabled(Context context) {
        // Reads the state set by setNonEmergencyCallDisabled. Failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isNonEmergencyCallDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 通知栏是否被禁用 */
    public boolean isNotificationDisabled(Context context) {
        // Reads the state set by setNotificationDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isNotificationDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /** 判断关机是否被禁用 */
    public boolean isPowerDisabled(Context context) {
        // Reads the state set by setPowerDisabled. Any failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isPowerDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 查询是否禁用恢复出厂设置 */
    public boolean isRestoreFactoryDisabled(Context context) {
        // Reads the state that setRestoreFactoryDisabled sends. That setter's own return value
        // says nothing, so this query is the only way to confirm it.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isRestoreFactoryDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁用漫游通话 */
    public boolean isRoamingCallDisabled(Context context) {
        // Counterpart of setRoamingCallDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isRoamingCallDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁用漫游推送 */
    public boolean isRoamingPushDisabled(Context context) {
        // Reads the state that setRoamingPushDisabled sends under "allow". False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isRoamingPushDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁用漫游同步 */
    public boolean isRoamingSyncDisabled(Context context) {
        // Reads the state that setRoamingSyncDisabled sends. Failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isRoamingSyncDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断是否已经 ROOT，异常时返回 true
     */
    public boolean isRooted(Context context) {
        // The catch returns true, so a failed check reads the same as a rooted device.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isRooted", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /** 是否禁用SD卡写入权限 */
    public boolean isSDWritingDisabled(Context context) {
        // Counterpart of setSDWritingDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isSDWritingDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁用短信 */
    public boolean isSMSDisabled(Context context) {
        // Reads the state set by setSMSDisabled. Failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isSMSDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 获取是否设置了短信限制 */
    public boolean isSMSLimitationSet(Context context, boolean isSendOut) {
        // The direction goes under "isOutgoing", the key that setSMSLimitation fills. Incoming and
        // outgoing limits are therefore queried separately.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putBoolean("isOutgoing", isSendOut);
            return helper.getBooleanResult(helper.callProvider(context, "isSMSLimitationSet", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取是否禁用设备安全模式
     */
    public boolean isSafeModeDisabled(Context context) {
        // Reads the state set by setSafeModeDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isSafeModeDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 截屏是否被禁止 */
    public boolean isScreenCaptureDisabled(Context context) {
        // Reads the state that both setScreenCaptureDisabled and disableScreen write. False on
        // failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isScreenCaptureDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 查询是否禁用灭屏 */
    public boolean isScreenOffDisabled(Context context) {
        // Counterpart of setScreenOffDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isScreenOffDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 发送通知是否禁用
     */
    public boolean isSendNotificationDisabled(Context context) {
        // Reads the state set by setSendNotificationDisabled. Failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isSendNotificationDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取是否设置了拨打/接听限制
     */
    public boolean isSetPhoneCallLimitation(Context context, boolean isSendOut) {
        // Queries one direction at a time through "isOutgoing", matching the key that
        // setPhoneCallLimitation writes.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putBoolean("isOutgoing", isSendOut);
            return helper.getBooleanResult(helper.callProvider(context, "isSetPhoneCallLimitation", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁用设置 */
    public boolean isSettingsApplicationDisabled(Context context) {
        // Reads the state set by setSettingsApplicationDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isSettingsApplicationDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取第二张卡的数据连接是否被禁用
     */
    public boolean isSlot2DataConnectivityDisabled(Context context) {
        // Counterpart of setSlot2DataConnectivityDisabled. Failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isSlot2DataConnectivityDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 查询卡槽2禁用状态 */
    public boolean isSlot2Disabled(Context context) {
        // Reads the state set by setSlot2Disabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isSlot2Disabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 下拉状态栏是否禁用
     */
    public boolean isStatusBarExpandPanelDisabled(Context context) {
        // Reads the state set by setStatusBarExpandPanelDisabled. Failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isStatusBarExpandPanelDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 查询系统浏览器是否禁用 */
    public boolean isSystemBrowserDisabled(Context context) {
        // Reads the state set by setSystemBrowserDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isSystemBrowserDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Task 键是否禁用 */
    public boolean isTaskButtonDisabled(Context context) {
        // Counterpart of setTaskButtonDisabled. Failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isTaskButtonDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 时间日期设置是否禁用 */
    public boolean isTimeAndDateSetDisabled(Context context) {
        // Reads the state set by setTimeAndDateSetDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isTimeAndDateSetDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * USB 数据传输是否禁用
     */
    public boolean isUSBDataDisabled(Context context) {
        // Reads the state set by setUSBDataDisabled. Failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isUSBDataDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 获取USB OTG是否被禁用 */
    public boolean isUSBOtgDisabled(Context context) {
        // Reads the state set by setUSBOtgDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isUSBOtgDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 获取USB共享是否被禁用 */
    public boolean isUSBTetheringDisabled(Context context) {
        // Counterpart of setUSBTetheringDisabled. Failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isUSBTetheringDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否禁用未知来源应用安装
     */
    public boolean isUnknownSourceAppInstallDisabled(Context context) {
        // Reads the state set by setUnknownSourceAppInstallDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isUnknownSourceAppInstallDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁用指纹解锁 */
    public boolean isUnlockByFingerprintDisabled(Context context) {
        // Reads the state set by setUnlockByFingerprintDisabled. Failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isUnlockByFingerprintDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁止使用开放式wifi热点 */
    public boolean isUnsecureSoftApDisabled(Context context) {
        // Counterpart of setUnsecureSoftApDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isUnsecureSoftApDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁止用户资料 */
    public boolean isUserProfilesDisabled(Context context) {
        // Reads the state set by setUserProfilesDisabled. Failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isUserProfilesDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁用视频 */
    public boolean isVideoDisabled(Context context) {
        // Reads the state set by setVideoDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isVideoDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 查询语音是否禁用 */
    public boolean isVoiceDisabled(Context context) {
        // Counterpart of setVoiceDisabled. Failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isVoiceDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 查询语音外呼是否禁用，不返回结果
     */
    public void isVoiceOutgoingDisabled(Context context) {
        // The reply bundle is never read and the method returns void, so no outgoing-voice state
        // reaches the caller.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "isVoiceOutgoingDisabled", helper.getBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 是否禁止调整音量 */
    public boolean isVolumeAdjustDisabled(Context context) {
        // Reads the state set by setVolumeAdjustDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isVolumeAdjustDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * VPN 是否禁用
     */
    public boolean isVpnDisabled(Context context) {
        // Reads the state that setVpnDisabled sends under "allow". Failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isVpnDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 判断 wifi 编辑权限是否禁用 */
    public boolean isWIFIeditDisabled(Context context) {
        // Counterpart of setWIFIeditDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isWIFIeditDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 指定mac地址是否在白名单中 */
    public boolean isWhiteListedDevice(Context context, String mac) {
        // The MAC is sent through putOnlyPackageName, as in isBlackListedDevice. False covers both
        // "not listed" and failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isWhiteListedDevice", helper.putOnlyPackageName(mac)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 判断 无线热点 是否禁用 */
    public boolean isWifiApDisabled(Context context) {
        // Reads the state set by setWifiApDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isWifiApDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁用wifi自动连接 */
    public boolean isWifiAutoConnectionDisabled(Context context) {
        // Counterpart of setWifiAutoConnectionDisabled. Failure gives false.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isWifiAutoConnectionDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 查询Wifi是否被禁用 */
    public boolean isWifiDisabled(Context context) {
        // Reads whether Wi-Fi is disabled as a policy through setWifiDisabled; getWifiOpen reads
        // the on/off state instead.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isWifiDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 获取YouTube是否被禁用 */
    public boolean isYoutubeDisabled(Context context) {
        // Reads the state set by setYoutubeDisabled. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "isYoutubeDisabled", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 杀掉指定进程包名的进程 */
    public void killApplicationProcess(Context context, String processPackageName) {
        // Sends the process package through putOnlyPackageName. No reply is read.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "killApplicationProcess", helper.putOnlyPackageName(processPackageName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 锁定屏幕 */
    public boolean lockScreen(Context context) {
        // Unlike reboot and shutdownDevice, this method reports the outcome, with false for a
        // false reply or an exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "lockScreen", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 获取浏览器历史 */
    public List<String> queryBrowsingHistory(Context context) {
        // The list comes through getListResult. Null is returned on any exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getListResult(helper.callProvider(context, "queryBrowsingHistory", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 重启
     */
    public void reboot(Context context) {
        // Sends "reboot". rebootDevice sends "rebootDevice" with the same empty bundle, so the two
        // use separate provider entry points.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "reboot", helper.getBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean recoverySystem(String filePath) {
        return false;
    }

    /**
     * 重启设备
     */
    public void rebootDevice(Context context) {
        // An empty-argument request under its own name, separate from reboot. Nothing is returned.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "rebootDevice", helper.getBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 从允许通知的名单中移除指定包名 */
    public boolean removeAllowNotificationApps(Context context, ArrayList<String> pkgs) {
        try {
            // Undoes addAllowNotificationApps with the same packing. getAllowNotificationApps
            // reads the remaining list.
            MachineHelper helper = MachineHelper.INSTANCE;
            // The pkgs argument is packed with putOnlyPackageNames, so it is sent as a package
            // list.
            return helper.getBooleanResult(helper.callProvider(context, "removeAllowNotificationApps", helper.putOnlyPackageNames(pkgs)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 从 “黑名单” 中删除指定mac地址的设备 */
    public boolean removeBluetoothDevicesFromBlackList(Context context, ArrayList<String> addrs) {
        try {
            // Counterpart of addBluetoothDevicesToBlackList. False on a false reply or an
            // exception.
            MachineHelper helper = MachineHelper.INSTANCE;
            // addrs is packed with putOnlyPackageNames, the same helper used for package lists.
            return helper.getBooleanResult(helper.callProvider(context, "removeBluetoothDevicesFromBlackList", helper.putOnlyPackageNames(addrs)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 从 白名单中移除设备 */
    public boolean removeBluetoothDevicesFromWhiteList(Context context, ArrayList<String> addrs) {
        try {
            // Counterpart of addBluetoothDevicesToWhiteList. getBluetoothDevicesFromWhiteLists
            // shows what remains.
            MachineHelper helper = MachineHelper.INSTANCE;
            // addrs is packed with putOnlyPackageNames, like the other list removals.
            return helper.getBooleanResult(helper.callProvider(context, "removeBluetoothDevicesFromWhiteList", helper.putOnlyPackageNames(addrs)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 移除禁止取消激活MDM的包名 */
    public void removeDisabledDeactivateMdmPackages(Context context, List<String> pkgs) {
        // Same packing as addDisabledDeactivateMdmPackages under the remove name. The reply is
        // ignored.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "removeDisabledDeactivateMdmPackages", helper.putOnlyPackageNames(pkgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 从禁止运行的 APP 里面删除指定 应用 */
    public void removeDisallowedRunningApp(Context context, List<String> pkgs) {
        // Takes packages off the list read by getDisallowedRunningApp. No result is returned.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "removeDisallowedRunningApp", helper.putOnlyPackageNames(pkgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /** 允许卸载指定包名的 应用 */
    public void removeDisallowedUninstallPackages(Context context, List<String> pkgs) {
        // Removes entries from the list that getDisallowedUninstallPackageList returns. The reply
        // is dropped.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "removeDisallowedUninstallPackages", helper.putOnlyPackageNames(pkgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** ANR 自动忽略 移出白名单 */
    public void removeIgnoreFrequentRelaunchAppList(Context context, ArrayList<String> pkgs) {
        // Counterpart of addIgnoreFrequentRelaunchAppList. Success is not reported.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "removeIgnoreFrequentRelaunchAppList", helper.putOnlyPackageNames(pkgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从安装黑名单 中 移出 包名
     */
    public void removeInstallPackageBlackList(Context context, ArrayList<String> pkgs) {
        // Takes entries out of the list read by getInstallPackageBlackList. No reply is read.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "removeInstallPackageBlackList", helper.putOnlyPackageNames(pkgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 从安装白名单中 删除 包名 */
    public void removeInstallPackageWhiteList(Context context, List<String> pkgs) {
        // Counterpart of addInstallPackageWhiteList. The reply is ignored.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "removeInstallPackageWhiteList", helper.putOnlyPackageNames(pkgs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 删除指定类型、指定电话号码的 MDM number */
    public boolean removeMdmNumberList(Context context, ArrayList<String> numbers, int blockMode, boolean isSendOut, boolean removeAll) {
        // "removeAll" takes the place of addMdmNumberList's "isBlackList"; the other three keys
        // match that method's layout.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putStringArrayList("numbers", numbers);
            bundle.putInt("blockMode", blockMode);
            bundle.putBoolean("isOutgoing", isSendOut);
            bundle.putBoolean("removeAll", removeAll);
            return helper.getBooleanResult(helper.callProvider(context, "removeMdmNumberList", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 删除网络访问黑名单 */
    public boolean removeNetworkAccessBlackList(Context context, ArrayList<String> domains) {
        // Uses "removeDomainList", not the "addDomainList" key of the add call. False on a false
        // reply or on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putStringArrayList("removeDomainList", domains);
            return helper.getBooleanResult(helper.callProvider(context, "removeNetworkAccessBlackList", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 从白名单中 删除指定地址 */
    public void removeNetworkAccessWhitelist(Context context, List<String> addrList) {
        // As in the add variant, the cast below needs addrList to be an ArrayList, or the
        // exception is printed and nothing is sent.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            // The key is "addrList", the same one used when adding.
            bundle.putStringArrayList("addrList", (ArrayList)addrList);
            helper.callProvider(context, "removeNetworkAccessWhitelist", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 从常驻应用列表中 删除指定包名的 应用 */
    public void removePersistentApp(Context context, List<String> packages) {
        // Counterpart of addPersistentApp. The reply is dropped.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "removePersistentApp", helper.putOnlyPackageNames(packages));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 移除通话限制 */
    public boolean removePhoneCallLimitation(Context context, boolean isSendOut, int limitTypeCode) {
        // Only two keys are sent. limitTypeCode goes under "dateType", the key that
        // setPhoneCallLimitation fills from its blockTypeCode argument.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putBoolean("isOutgoing", isSendOut);
            bundle.putInt("dateType", limitTypeCode);
            return helper.getBooleanResult(helper.callProvider(context, "removePhoneCallLimitation", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 移除短信限制 */
    public boolean removeSMSLimitation(Context context, boolean isSendOut, int dateType) {
        // Same two-key layout as removePhoneCallLimitation, with dateType under "dateType".
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putBoolean("isOutgoing", isSendOut);
            bundle.putInt("dateType", dateType);
            return helper.getBooleanResult(helper.callProvider(context, "removeSMSLimitation", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 去掉黑名单 ssid */
    public boolean removeSSIDFromBlackList(Context context, ArrayList<String> ssids) {
        // The list travels under "ssids", as when adding. False covers both a refusal and an
        // exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putStringArrayList("ssids", ssids);
            return helper.getBooleanResult(helper.callProvider(context, "removeSSIDFromBlackList", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 从白名单移除指定的 ssids */
    public void removeSSIDFromWhiteList(Context context, ArrayList<String> ssids) {
        // Counterpart of addSSIDToWhiteList. The reply is ignored.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putStringArrayList("ssids", ssids);
            helper.callProvider(context, "removeSSIDFromWhiteList", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从超级信任名单中移除指定包名
     */
    public boolean removeSuperTrustListForHwSystemManger(Context context, List<String> packages) {
        // Counterpart of setSuperTrustListForHwSystemManger, with the same putOnlyPackageNames
        // packing but no logging.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "removeSuperTrustListForHwSystemManger", helper.putOnlyPackageNames(packages)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 从超级白名单 中移除指定 LIST */
    public boolean removeSuperWhiteListForHwSystemManger(Context context, List<String> packages) {
        // Undoes setSuperWhiteListForHwSystemManger. getSuperWhiteListForHwSystemManger reads the
        // remaining list.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "removeSuperWhiteListForHwSystemManger", helper.putOnlyPackageNames(packages)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 删除指定的 Wi-fi（ssid）*/
    public void removeWifiNetwork(Context context, String ssid) {
        // The single network is named under "ssid". Nothing is returned.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putString("ssid", ssid);
            helper.callProvider(context, "removeWifiNetwork", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用接入点名称（APN）设置
     */
    public boolean setAccessPointNameDisabled(Context context, boolean isDisable) {
        // Paired with isApnChangeDisabled for reading the state back. False on a false reply or an
        // exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setAccessPointNameDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 禁用ADB
     */
    public void setAdbDisabled(Context context, boolean isDisable) {
        // Returns nothing, so isAdbDisabled is the way to confirm the change.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setAdbDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置禁用添加用户 */
    public boolean setAddUserDisabled(Context context, boolean isDisable) {
        // Counterpart of isAddUserDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setAddUserDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 开关飞行模式 */
    public boolean setAirplanOpen(Context context, boolean isOpen) {
        // Uses putOnlyIsOpen, so true turns airplane mode on. getAirplanOpen reads the current
        // state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setAirplanOpen", helper.putOnlyIsOpen(isOpen)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置是否禁用共享
     */
    public boolean setAllTetheringDisabled(Context context, boolean isDisable) {
        // Paired with isAllTetheringDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setAllTetheringDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 设置允许的无障碍服务 */
    public void setAllowAccessibilityServicesList(Context context, List<String> services) {
        // The list is sent under a key spelled exactly like the request name.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            // The raw cast requires services to be an ArrayList, or the request is skipped after
            // the exception is printed.
            bundle.putStringArrayList("setAllowAccessibilityServicesList", (ArrayList) services);
            helper.callProvider(context, "setAllowAccessibilityServicesList", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * android 内置动画的禁用,true,false
     */
    public boolean setAndroidAnimationDisabled(Context context, boolean isDisable) {
        // The flag is packed by putOnlyIsDisable. False on a false reply or an exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setAndroidAnimationDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /** 启用/禁用应用 */
    public boolean setApplicationEnabled(Context context, String packageName, String className, boolean isDisable) {
        // Starts from the one-key bundle of putOnlyPackageName, then adds the class name and the
        // flag, so all three reach the provider in one request.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.putOnlyPackageName(packageName);
            helper.putClassName(bundle, className);
            helper.putIsDisable(bundle, isDisable);
            return helper.getBooleanResult(helper.callProvider(context, "setApplicationEnabled", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 禁用返回键
     */
    public void setBackButtonDisabled(Context context, boolean isDisable) {
        // Returns nothing; isBackButtonDisabled reads the state back.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setBackButtonDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置是否禁用蓝牙的文件传输 */
    public boolean setBluetoothDataTransferDisable(Context context, boolean isDisable) {
        // Counterpart of isBluetoothDataTransferDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setBluetoothDataTransferDisable", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置蓝牙是否禁用
     */
    public void setBluetoothDisabled(Context context, boolean isDisable) {
        // No result is returned; isBluetoothDisabled reads the state back.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setBluetoothDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置禁用的蓝牙 profile */
    public boolean setBluetoothDisabledProfiles(Context context, List<String> profiles) {
        // Profile names are packed with putOnlyPackageNames. getBluetoothDisabledProfiles returns
        // the current list.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setBluetoothDisabledProfiles", helper.putOnlyPackageNames(profiles)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 关闭/开启 蓝牙 */
    public boolean setBluetoothOpen(Context context, boolean isOpen) {
        // Uses putOnlyIsOpen, so true switches Bluetooth on. getBluetoothOpen reads the state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setBluetoothOpen", helper.putOnlyIsOpen(isOpen)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 设置蓝牙拨号是否禁用 */
    public boolean setBluetoothOutGoingCallDisable(Context context, boolean isDisable) {
        // Counterpart of isBluetoothOutGoingCallDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setBluetoothOutGoingCallDisable", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否禁用蓝牙配对，true 禁用 */
    public boolean setBluetoothPairingDisable(Context context, boolean isDisable) {
        // Paired with isBluetoothPairingDisabled. False on a false reply or an exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setBluetoothPairingDisable", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 禁用蓝牙网络共享服务
     * true 禁用蓝牙共享
     * false 开启蓝牙共享
     */

    public boolean setBluetoothTetheringDisabled(Context context, boolean isDisable) {
        // Counterpart of isBluetoothTetheringDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setBluetoothTetheringDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 禁用更改壁纸 */
    public void setChangeWallpaperDisabled(Context context, boolean isDisable) {
        // Returns nothing; isChangeWallpaperDisabled confirms the state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setChangeWallpaperDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 禁用剪贴板 */
    public void setClipboardDisabled(Context context, boolean isDisable) {
        // Fire-and-forget. isClipboardDisabled reads the state back.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setClipboardDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置要删除的设置菜单
     */
    public void setCustomSettingsMenu(Context context, List<String> menu) {
        // The menu entries go under "menusToDelete".
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            // The cast needs menu to be an ArrayList, or the exception is printed and nothing is
            // sent.
            bundle.putStringArrayList("menusToDelete", (ArrayList)menu);
            helper.callProvider(context, "setCustomSettingsMenu", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置数据连接的启动和禁用 */
    public void setDataConnectivityDisabled(Context context, boolean isDisable) {
        // Returns nothing; isDataConnectivityDisabled reads back and returns true when its own
        // call fails.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setDataConnectivityDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置数据漫游权限 */
    public void setDataRoamingDisabled(Context context, boolean isDisable) {
        // Counterpart of isDataRoamingDisabled. No reply is read.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setDataRoamingDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置默认 Launcher
     */
    public void setDefaultLauncher(Context context, String launcherPackageName, String launcherClassName) {
        // Fills package and class through the put helpers on one bundle, so both arrive in the
        // same request. clearDefaultLauncher undoes it.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            helper.putPackageName(bundle, launcherPackageName);
            helper.putClassName(bundle, launcherClassName);
            helper.callProvider(context, "setDefaultLauncher", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 禁用开发者选项 */
    public boolean setDevelopmentOptionDisabled(Context context, boolean isDisable) {
        // Counterpart of isDevelopmentOptionDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setDevelopmentOptionDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 设置是否禁用可检测 */
    public boolean setDiscoverableDisabled(Context context, boolean isDisable) {
        // Paired with isDiscoverableDisabled. False on a false reply or an exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setDiscoverableDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置回显密码
     */
    public boolean setEchoPasswordDisabled(Context context, boolean isDisable) {
        // Counterpart of isEchoPasswordDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setEchoPasswordDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 设置外置存储禁用状态 */
    public void setExternalStorageDisabled(Context context, boolean isDisable) {
        // Returns nothing; isExternalStorageDisabled reads the state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setExternalStorageDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 禁用文件分享 */
    public void setFileShareDisabled(Context context, boolean isDisable) {
        // Fire-and-forget; no query method for this state is defined here.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setFileShareDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 禁用悬浮任务功能 */
    public void setFloatTaskDisabled(Context context, boolean isDisable) {
        // No reply is read and no matching query exists in this enum.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setFloatTaskDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置字体大小 */
    public boolean setFontSize(Context context, int fontSizeLevel) {
        // The level goes under "size" as an int. False on a false reply or an exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putInt("size", fontSizeLevel);
            return helper.getBooleanResult(helper.callProvider(context, "setFontSize", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 禁用强制关闭系统签名 APP
     */
    public boolean setForceStopSystemSignatureAppDisabled(Context context, boolean isDisable) {
        // Counterpart of isForceStopSystemSignatureAppDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setForceStopSystemSignatureAppDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 禁用GPS */
    public void setGPSDisabled(Context context, boolean isDisable) {
        // Controls the policy flag read by isGPSDisabled, not the on/off switch that turnOnGPS
        // sets.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setGPSDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭谷歌自动同步
     */
    public void setGoogleAccountAutoSyncDisabled(Context context, boolean isDisable) {
        // Returns nothing; isGoogleAccountAutoSyncDisabled reads the state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setGoogleAccountAutoSyncDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭谷歌账号
     */
    public void setGoogleAccountDisabled(Context context, boolean isDisable) {
        // Fire-and-forget; isGoogleAccountDisabled reads the state back.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setGoogleAccountDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 谷歌备份 恢复禁用
     */
    public boolean setGoogleBackupRestoreDisabled(Context context, boolean isDisable) {
        // Counterpart of isGoogleBackupRestoreDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setGoogleBackupRestoreDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 谷歌商店禁用 */
    public void setGooglePlayStoreDisabled(Context context, boolean isDisable) {
        // Returns nothing; isGooglePlayStoreDisabled reads the state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setGooglePlayStoreDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置耳机接口禁用 */
    public void setHeadphoneDisabled(Context context, boolean isDisable) {
        // No reply is read; isHeadphoneDisabled confirms the state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setHeadphoneDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Home 键禁用
     */
    public void setHomeButtonDisabled(Context context, boolean isDisable) {
        // Fire-and-forget; isHomeButtonDisabled reads the state back.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setHomeButtonDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启热点（API 26 及以上）
     */
    public boolean setHotspotOpenAfter26(Context context, boolean isOpen) {
        // This method and setHotspotOpenLower26 differ only in request name. Nothing here checks
        // the API level, so the caller must pick the right one. getHotspotOpen reads the result.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setHotspotOpenAfter26", helper.putOnlyIsOpen(isOpen)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 开启热点（API 26 以下）
     */
    public boolean setHotspotOpenLower26(Context context, boolean isOpen) {
        // The below-26 request name; the same putOnlyIsOpen packing as the other variant.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setHotspotOpenLower26", helper.putOnlyIsOpen(isOpen)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 设置和其他手机接触传递信息 */
    public boolean setHuaweiBeamDisabled(Context context, boolean isDisable) {
        // Counterpart of isHuaweiBeamDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setHuaweiBeamDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 不保留活动
     */
    public boolean setImmediatelyDestroyActivitiesDisabled(Context context, boolean isDisable) {
        // Paired with isImmediatelyDestroyActivitiesDisabled. False on a false reply or an
        // exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setImmediatelyDestroyActivitiesDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 禁用锁屏 */
    public void setKeyguardDisabled(Context context, boolean isDisable) {
        // Returns nothing, and this enum has no matching query.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setKeyguardDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否禁用蓝牙限制发现
     */
    public boolean setLimitedDiscoverableDisabled(Context context, boolean isDisable) {
        // Counterpart of isLimitedDiscoverableDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setLimitedDiscoverableDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 禁用位置模式
     */
    public boolean setLocationModeDisabled(Context context, boolean isDisable) {
        // Paired with isLocationModeDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setLocationModeDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 禁用位置服务
     */
    public boolean setLocationServiceDisabled(Context context, boolean isDisable) {
        // Counterpart of isLocationServiceDisabled. False on a false reply or an exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setLocationServiceDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置麦克风禁用
     * 10 秒内只查询一次当前状态，其余时间按上次设置的值判断是否需要调用
     */
    public void setMicrophoneDisabled(Context context, boolean isDisable) {
        try {
            // Slow path: if more than 10000 ms have passed since lastTime, ask the provider for
            // the real state before sending. Worked example: lastTime 0 makes the first call take
            // this path. A call 3000 ms after it takes the else branch and only compares against
            // stateFlag.
            if (System.currentTimeMillis() - lastTime > 10000) {
                // lastTime is stamped before the query, so even a failed query starts a new
                // 10-second window.
                lastTime = System.currentTimeMillis();
                // This is a full provider round trip. A failure returns false, which here counts
                // as "enabled".
                boolean microphoneDisabled = isMicrophoneDisabled(context);
                LogUtil.logError(TAG, "setMicrophoneDisabled isMicroDis:" + microphoneDisabled + "   disabled:" + isDisable);
                // Sends only when the queried state differs from the wanted one. When it already
                // matches, stateFlag is left as it was.
                if (microphoneDisabled != isDisable) {
                    // Records the value being sent so that calls within the next 10 seconds can
                    // skip sending the same value.
                    stateFlag = "" + isDisable;
                    LogUtil.logError(TAG, "setMicrophoneDisabled *******");
                    MachineHelper helper = MachineHelper.INSTANCE;
                    helper.callProvider(context, "setMicrophoneDisabled", helper.putOnlyIsDisable(isDisable));
                }
            } else {
                // Fast path: compares against the remembered text instead of querying. Worked
                // example: stateFlag "true" with isDisable true skips; isDisable false sends and
                // stores "false". While stateFlag is still in its initial state, any value sends.
                if (!stateFlag.equals("" + isDisable)) {
                    // Updated before the call, so a failed send still counts as sent until the
                    // next query window.
                    stateFlag = "" + isDisable;
                    LogUtil.logError(TAG, "setMicrophoneDisabled **22*****");
                    MachineHelper helper = MachineHelper.INSTANCE;
                    helper.callProvider(context, "setMicrophoneDisabled", helper.putOnlyIsDisable(isDisable));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 禁用模拟定位 */
    public boolean setMockLocationDisable(Context context, boolean isDisable) {
        // Counterpart of isMockLocationDisable. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setMockLocationDisable", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置 NFC 是否禁用
     */
    public void setNFCDisabled(Context context, boolean isDisable) {
        // Returns nothing; isNFCDisabled reads the state back.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setNFCDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置导航栏是否禁用
     */
    public boolean setNavigationBarDisabled(Context context, boolean isDisable) {
        // Counterpart of isNavigationBarDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setNavigationBarDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 禁用网络定位 */
    public boolean setNetworkLocationDisabled(Context context, boolean isDisable) {
        // Paired with isNetworkLocationDisabled. False on a false reply or an exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setNetworkLocationDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否禁用非紧急呼叫 */
    public boolean setNonEmergencyCallDisabled(Context context, boolean isDisable) {
        // Counterpart of isNonEmergencyCallDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setNonEmergencyCallDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置通知权限禁用状态
     */
    public boolean setNotificationDisabled(Context context, boolean isDisable) {
        // Paired with isNotificationDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setNotificationDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 设置通话限制 */
    public boolean setPhoneCallLimitation(Context context, boolean isSendOut, int blockTypeCode, int limitTypeCode) {
        // blockTypeCode is sent under "dateType" and limitTypeCode under "limitNumber", alongside
        // "isOutgoing". removePhoneCallLimitation reuses "dateType", and isSetPhoneCallLimitation
        // checks by direction only.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putBoolean("isOutgoing", isSendOut);
            bundle.putInt("dateType", blockTypeCode);
            bundle.putInt("limitNumber", limitTypeCode);
            return helper.getBooleanResult(helper.callProvider(context, "setPhoneCallLimitation", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 禁用关机
     */
    public void setPowerDisabled(Context context, boolean isDisable) {
        // Returns nothing; isPowerDisabled reads the state back.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setPowerDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用省电模式
     */
    public boolean setPowerSaveModeDisabled(Context context, boolean isDisable) {
        // The flag is packed by putOnlyIsDisable. False on failure; no query for this state is
        // defined here.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setPowerSaveModeDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 设置首选APN
     */
    public void setPreferApn(Context context, String apnId) {
        // The APN identifier goes under "apnId". No result is returned.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putString("apnId", apnId);
            helper.callProvider(context, "setPreferApn", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addApn(Context context, ContentValues values) {
    }

    public void deleteApn(Context context, String apnId) {
    }

    public void updateApn(Context context, ContentValues values, String selectStr) {
    }

    public ContentValues getApnInfo(Context context, String id) {
        return null;
    }

    public int deleteApn1(Uri url, String where, String[] selectionArgs) {
        return -1;
    }

    public Uri insertApn1(Uri url, ContentValues values) {
        return null;
    }

    public int updateApn1(Uri url, ContentValues values, String where, String[] selectionArgs) {
        return -1;
    }

    /**
     * 禁用恢复出厂设置，始终返回 false
     */
    public boolean setRestoreFactoryDisabled(Context context, boolean disabled) {
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            // The provider reply is never read. The method falls through to the fixed return value
            // below on success and on failure alike.
            helper.callProvider(context, "setRestoreFactoryDisabled", helper.putOnlyIsDisable(disabled));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /** 限制后台进程 */
    public void setRestrictBackgroundProcessDisable(Context context, boolean isDisable) {
        // Fire-and-forget; no matching query exists in this enum.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setRestrictBackgroundProcessDisable", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 禁用漫游通话
     */
    public boolean setRoamingCallDisabled(Context context, boolean isDisable) {
        // Counterpart of isRoamingCallDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setRoamingCallDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置漫游推送
     */
    public boolean setRoamingPushDisabled(Context context, boolean allow) {
        // Unlike most setters, the flag goes under "allow" instead of through putOnlyIsDisable.
        // The provider reads the key by name, so these two packings cannot be swapped.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putBoolean("allow", allow);
            return helper.getBooleanResult(helper.callProvider(context, "setRoamingPushDisabled", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 设置漫游同步
     */
    public boolean setRoamingSyncDisabled(Context context, boolean allow) {
        // Uses the same "allow" key as setRoamingPushDisabled. isRoamingSyncDisabled reads the
        // state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putBoolean("allow", allow);
            return helper.getBooleanResult(helper.callProvider(context, "setRoamingSyncDisabled", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
  /**
     * 禁用SD卡写入权限
     */
    public boolean setSDWritingDisabled(Context context, boolean isDisable) {
        // Counterpart of isSDWritingDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setSDWritingDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 设置短信的禁用状态 */
    public void setSMSDisabled(Context context, boolean isDisable) {
        // Returns nothing; isSMSDisabled reads the state back.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setSMSDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置短信的限制状态 */
    public boolean setSMSLimitation(Context context, boolean isSendOut, int dateCode, int limitTypeCode) {
        // Uses the same three-key layout as setPhoneCallLimitation: "isOutgoing", "dateType" from
        // dateCode, and "limitNumber" from limitTypeCode.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putBoolean("isOutgoing", isSendOut);
            bundle.putInt("dateType", dateCode);
            bundle.putInt("limitNumber", limitTypeCode);
            return helper.getBooleanResult(helper.callProvider(context, "setSMSLimitation", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 设置安全模式禁用 */
    public void setSafeModeDisabled(Context context, boolean isDisable) {
        // Returns nothing; isSafeModeDisabled confirms the state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setSafeModeDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置截屏禁用权限
     * */
    public void setScreenCaptureDisabled(Context context, boolean isDisable) {
        // Sends the same request as disableScreen. isScreenCaptureDisabled reads the state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setScreenCaptureDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用灭屏
     */
    public boolean setScreenOffDisabled(Context context, boolean isDisable) {
        // Counterpart of isScreenOffDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setScreenOffDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 禁用搜索索引 */
    public boolean setSearchIndexDisabled(Context context, boolean isDisable) {
        // The flag is packed by putOnlyIsDisable. False on a false reply or an exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setSearchIndexDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 写入安全设置
     * */
    public void setSecureSetting(Context context, Bundle secureSettings) {
        // Forwards the caller's bundle as-is, so the caller supplies all keys; no bundle comes
        // from getBundle here.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setSecureSetting", secureSettings);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置安全级别
     */
    public boolean setSecurityLevel(Context context, int level) {
        // The level goes under "level". getSecurityLevel reads it back and returns -1 on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putInt("level", level);
            return helper.getBooleanResult(helper.callProvider(context, "setSecurityLevel", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置发送通知是否禁用
     */
    public void setSendNotificationDisabled(Context context, boolean isDisable) {
        // Returns nothing; isSendNotificationDisabled reads the state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setSendNotificationDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置是否禁用设置 */
    public void setSettingsApplicationDisabled(Context context, boolean isDisable) {
        // Fire-and-forget; isSettingsApplicationDisabled reads the state back.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setSettingsApplicationDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置第二张卡的数据连接
     * 当 isDisable = true 时，第二张卡无法使用数据连接
     * 当 isDisable = false 时, 第二张卡 可用数据连接
     */
    public boolean setSlot2DataConnectivityDisabled(Context context, boolean isDisable) {
        // Counterpart of isSlot2DataConnectivityDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setSlot2DataConnectivityDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置卡槽2是否禁用
     */
    public boolean setSlot2Disabled(Context context, boolean isDisable) {
        // Paired with isSlot2Disabled. False on a false reply or an exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setSlot2Disabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 设置是否禁用下拉状态栏 */
    public void setStatusBarExpandPanelDisabled(Context context, boolean isDisable) {
        // Returns nothing; isStatusBarExpandPanelDisabled confirms the state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setStatusBarExpandPanelDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置超级信任名单
     */
    public boolean setSuperTrustListForHwSystemManger(Context context, List<String> packages) {
        try {
            // Logs the list through string concatenation, so a null list prints as "null" and the
            // request is still sent.
            LogUtil.logError(TAG, "setSuperTrustListForHwSystemManger list:" + packages);
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setSuperTrustListForHwSystemManger", helper.putOnlyPackageNames(packages)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 将指定应用添加到超级白名单中
     */
    public boolean setSuperWhiteListForHwSystemManger(Context context, List<String> packages) {
        try {
            // Logs the list before sending, as the trust-list setter does.
            // removeSuperWhiteListForHwSystemManger undoes the change.
            LogUtil.logError(TAG, "setSuperWhiteListForHwSystemManger list:" + packages);
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setSuperWhiteListForHwSystemManger", helper.putOnlyPackageNames(packages)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置系统时间
     */
    public void setSysTime(Context context, long time) {
        // The time is sent under "millis" as a long. No confirmation is returned.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putLong("millis", time);
            helper.callProvider(context, "setSysTime", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置系统浏览器禁用状态 */
    public void setSystemBrowserDisabled(Context context, boolean isDisable) {
        // Returns nothing; isSystemBrowserDisabled reads the state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setSystemBrowserDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置系统语言
     */
    public void setSystemLanguage(Context context, Locale locale) {
        // Locale is Serializable, so it goes into the bundle whole under "locale" rather than
        // split into language and country strings.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putSerializable("locale", locale);
            helper.callProvider(context, "setSystemLanguage", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用系统升级
     */
    public void setSystemUpdateDisabled(Context context, boolean isDisable) {
        // Fire-and-forget; this enum has no matching query.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setSystemUpdateDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 禁用任务键 */
    public void setTaskButtonDisabled(Context context, boolean isDisable) {
        // Returns nothing; isTaskButtonDisabled reads the state back.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setTaskButtonDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 日期时间设置 */
    public boolean setTimeAndDateSetDisabled(Context context, boolean isDisable) {
        // Counterpart of isTimeAndDateSetDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setTimeAndDateSetDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 禁用USB数据传输
     */
    public void setUSBDataDisabled(Context context, boolean isDisable) {
        // Returns nothing; isUSBDataDisabled reads the state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setUSBDataDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用 USB OTG 使用，也就是USB连OTG 设备
     */
    public void setUSBOtgDisabled(Context context, boolean isDisable) {
        // Fire-and-forget; isUSBOtgDisabled confirms the state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setUSBOtgDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置禁止使用USB共享 */
    public boolean setUSBTetheringDisabled(Context context, boolean isDisable) {
        // Counterpart of isUSBTetheringDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setUSBTetheringDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 设置指定应用是否禁止卸载 */
    public void setUninstallBlocked(Context context, String packageName, boolean uninstallBlocked) {
        // The package goes through putPackageName and the flag under "uninstallBlocked", so one
        // package can be locked or unlocked without touching the list kept by
        // addDisallowedUninstallPackages.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            helper.putPackageName(bundle, packageName);
            bundle.putBoolean("uninstallBlocked", uninstallBlocked);
            helper.callProvider(context, "setUninstallBlocked", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用未知来源应用安装
     */
    public boolean setUnknownSourceAppInstallDisabled(Context context, boolean isDisable) {
        // Counterpart of isUnknownSourceAppInstallDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setUnknownSourceAppInstallDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /** 禁用指纹解锁 */
    public boolean setUnlockByFingerprintDisabled(Context context, boolean isDisable) {
        // Paired with isUnlockByFingerprintDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setUnlockByFingerprintDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 设置是否禁止开放式wifi热点 */
    public boolean setUnsecureSoftApDisabled(Context context, boolean isDisable) {
        // Counterpart of isUnsecureSoftApDisabled. False on a false reply or an exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setUnsecureSoftApDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 禁用用户资料
     */
    public boolean setUserProfilesDisabled(Context context, boolean isDisable) {
        // Paired with isUserProfilesDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setUserProfilesDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /** 设置是否禁用视频功能 */
    public boolean setVideoDisabled(Context context, boolean isDisable) {
        // Counterpart of isVideoDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setVideoDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /** 设置语音禁用状态 */
    public void setVoiceDisabled(Context context, boolean isDisable) {
        // Returns nothing; isVoiceDisabled reads the state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setVoiceDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置语音外呼禁用状态 */
    public void setVoiceOutgoingDisabled(Context context, boolean isDisable) {
        // Fire-and-forget. Its query twin, isVoiceOutgoingDisabled, also returns nothing.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setVoiceOutgoingDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置调节音量禁用状态
     */
    public void setVolumeAdjustDisabled(Context context, boolean isDisable) {
        // Returns nothing; isVolumeAdjustDisabled reads the state back.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setVolumeAdjustDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置VPN是否禁用 */
    public boolean setVpnDisabled(Context context, boolean allow) {
        // Like the roaming setters, the flag goes under "allow". isVpnDisabled reads the state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putBoolean("allow", allow);
            return helper.getBooleanResult(helper.callProvider(context, "setVpnDisabled", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 设置wifi休眠策略 */
    public boolean setWIFIStandbyMode(Context context, int status) {
        // The policy value goes under "status" as an int. getWIFIStandbyMode reads it back and
        // returns -1 on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.getBundle();
            bundle.putInt("status", status);
            return helper.getBooleanResult(helper.callProvider(context, "setWIFIStandbyMode", bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 禁用 wifi 编辑 */
    public boolean setWIFIeditDisabled(Context context, boolean isDisable) {
        // Counterpart of isWIFIeditDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setWIFIeditDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 禁用无线热点 */
    public void setWifiApDisabled(Context context, boolean isDisable) {
        // Returns nothing; isWifiApDisabled reads the state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setWifiApDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 禁用wifi自动连接 */
    public boolean setWifiAutoConnectionDisabled(Context context, boolean isDisable) {
        // Paired with isWifiAutoConnectionDisabled. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setWifiAutoConnectionDisabled", helper.putOnlyIsDisable(isDisable)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 禁用wifi */
    public void setWifiDisabled(Context context, boolean isDisable) {
        // Sets the policy flag read by isWifiDisabled, not the radio switch that setWifiOpen
        // changes.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setWifiDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 打开/关闭 wifi */
    public boolean setWifiOpen(Context context, boolean isOpen) {
        // Uses putOnlyIsOpen, so true turns Wi-Fi on. getWifiOpen reads the state.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "setWifiOpen", helper.putOnlyIsOpen(isOpen)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 禁用YouTube */
    public void setYoutubeDisabled(Context context, boolean isDisable) {
        // Returns nothing; isYoutubeDisabled reads the state back.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "setYoutubeDisabled", helper.putOnlyIsDisable(isDisable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 关机 */
    public void shutdownDevice(Context context) {
        // An empty-argument request. No reply is read.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "shutdownDevice", helper.getBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 开启/关闭护眼模式 */
    public void turnOnEyeComfort(Context context, boolean isOpen) {
        // Uses putOnlyIsOpen, so true switches the mode on. isEyeComfortTurnedOn reads it.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "turnOnEyeComfort", helper.putOnlyIsOpen(isOpen));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 开启/关闭GPS */
    public void turnOnGPS(Context context, boolean isOpen) {
        // Changes the on/off state read by isGPSTurnOn, separate from the setGPSDisabled policy.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            helper.callProvider(context, "turnOnGPS", helper.putOnlyIsOpen(isOpen));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 卸载应用，keepData 为 true 时保留数据 */
    public void uninstallPackage(Context context, String packageName, boolean keepData) {
        // Starts from putOnlyPackageName's bundle and adds "keepData", so both values travel in
        // one request.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            Bundle bundle = helper.putOnlyPackageName(packageName);
            bundle.putBoolean("keepData", keepData);
            helper.callProvider(context, "uninstallPackage", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean disconnectVpn(String id) {
        return false;
    }

    public boolean isInsecureVpnDisabled(Context context) {
        return false;
    }

    public List<String> getVpnList(Context context) {
        return null;
    }

    public ContentValues getVpnProfile(Context context, String name) {
        return null;
    }

    public boolean isWifiProfileSet(Context context, ContentValues set) {
        return false;
    }

    public boolean deleteVpnProfile(Context context, String value) {
        return false;
    }

    public boolean setInsecureVpnDisabled(Context context, boolean isDisable) {
        return false;
    }

    public boolean setVpnProfile(Context context, ContentValues data) {
        return false;
    }

    public List<String> getWifiProfileList(Context context) {
        return null;
    }

    public boolean removeWifiProfile(Context context, ContentValues data) {
        return false;
    }

    public boolean setWifiProfile(Context context, ContentValues data){
        return false;
    }

    /**
     * 从系统版本号中解析 EMUI 版本，解析失败返回 0
     */
    public double getEMUI() {
        // emuiVersion starts at 0.0 and is replaced only after Double.parseDouble succeeds. A null or
        // empty version, a version without an underscore, or a final part that is not a number all
        // end as 0.0 instead of throwing.
        double emuiVersion = 0.0;
        try {
            // Each call reads the version afresh and nothing is cached. setSilentActiveAdmin calls
            // this method up to three times, so the parse and the prints repeat.
            String phoneVersion = PhoneInfo.getSystemVersion();
            // Diagnostic output goes to standard out rather than LogUtil.
            System.out.println("getPhoneVersion:" + phoneVersion);
            if (!TextUtils.isEmpty(phoneVersion) && phoneVersion.contains("_")) {
                // Only the part after the last underscore counts. Worked example: "X_10.1.0"
                // splits into "X" and "10.1.0", giving emuiAll "10.1.0".
                String[] versions = phoneVersion.split("_");
                String emuiAll = versions[versions.length - 1];
                String emuiCode = emuiAll;

                System.out.println("emuiAll:" + emuiAll + "  :" + emuiAll.length());
                // Shortening applies only when there are at least three dot-separated parts. "9.1"
                // has two, so it is parsed as it stands and gives 9.1.
                if (emuiAll.split("\\.").length > 2) {
                    int index = emuiAll.indexOf(".");
                    if (emuiAll.length() > index + 1) {
                        // Keeps the major version plus one digit after the first dot. "10.1.0" has
                        // its dot at index 2, so the substring is characters 0 to 3, "10.1".
                        // "10.12.3" likewise becomes "10.1".
                        emuiCode = emuiAll.substring(0, index + 2);
                    }
                    System.out.println("index:" + index + "  emuiCode:" + emuiCode);
                }
                // A non-numeric final part makes parseDouble throw. The catch leaves emuiVersion
                // at 0.0, which setSilentActiveAdmin treats as too old to send anything.
                emuiVersion = Double.parseDouble(emuiCode);
                System.out.println("emui num:" + emuiVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emuiVersion;
    }

    public ArrayList<String> getIMSIList(Context context) {
        // No try block, so any exception from the provider call reaches the caller. The cast
        // succeeds only when getListResult returns an ArrayList.
        return (ArrayList<String>) MachineHelper.INSTANCE.getListResult(MachineHelper.INSTANCE.callProvider(context, "getIMSIList",
                MachineHelper.INSTANCE.getBundle()));
    }

    /**
     * 设置允许接收通知的应用名单
     */
    public boolean addAllowNotificationApps(Context context, ArrayList<String> pkgs) {
        try {
            // getAllowNotificationApps reads this list back and removeAllowNotificationApps takes
            // entries out with the same packing.
            MachineHelper helper = MachineHelper.INSTANCE;
            // The pkgs argument is packed with putOnlyPackageNames. Returns false on failure or
            // when the provider answers false.
            return helper.getBooleanResult(helper.callProvider(context, "addAllowNotificationApps", helper.putOnlyPackageNames(pkgs)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 获取允许接收通知的应用名单 */
    public List<String> getAllowNotificationApps(Context context) {
        // Reads back the list managed by addAllowNotificationApps and removeAllowNotificationApps.
        // Null on any exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getListResult(helper.callProvider(context, "getAllowNotificationApps", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 获取蓝牙设备黑名单 */
    public List<String> getBluetoothDevicesFromBlackLists(Context context) {
        // Returns the list built by addBluetoothDevicesToBlackList. Null on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getListResult(helper.callProvider(context, "getBluetoothDevicesFromBlackLists", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取蓝牙设备白名单
     */
    public List<String> getBluetoothDevicesFromWhiteLists(Context context) {
        // Returns the list built by addBluetoothDevicesToWhiteList. Null on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getListResult(helper.callProvider(context, "getBluetoothDevicesFromWhiteLists", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /** 获取不能使用的蓝牙profile的列表 */
    public List<String> getBluetoothDisabledProfiles(Context context) {
        // Reads back what setBluetoothDisabledProfiles sent. Null on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getListResult(helper.callProvider(context, "getBluetoothDisabledProfiles", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询蓝牙状态
     */
    public boolean getBluetoothOpen(Context context) {
        // Reads the on/off state that setBluetoothOpen changes. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "getBluetoothOpen", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 查询飞行模式状态 */
    public boolean getAirplanOpen(Context context) {
        // Reads the state that setAirplanOpen changes. Exceptions give false, which looks the same
        // as "off".
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "getAirplanOpen", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 获取禁止运行的应用 */
    public List<String> getDisallowedRunningApp(Context context) {
        // Returns the list managed by addDisallowedRunningApp and removeDisallowedRunningApp. Null
        // on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getListResult(helper.callProvider(context, "getDisallowedRunningApp", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取禁止卸载的包名列表
     */
    public List<String> getDisallowedUninstallPackageList(Context context) {
        // Returns the protected packages. The request name differs from the add and remove calls,
        // which end in "Packages". Null on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getListResult(helper.callProvider(context, "getDisallowedUninstallPackageList", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 获取热点是否开启 */
    public boolean getHotspotOpen(Context context) {
        // Reads the hotspot state set by either setHotspotOpen variant. False on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "getHotspotOpen", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** ANR 自动忽略列表 */
    public List<String> getIgnoreFrequentRelaunchAppList(Context context) {
        // Returns the list managed by the add and remove IgnoreFrequentRelaunch methods. Null on
        // exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getListResult(helper.callProvider(context, "getIgnoreFrequentRelaunchAppList", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 安装黑名单
     * */
    public List<String> getInstallPackageBlackList(Context context) {
        // Reads back the install black list. Null on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getListResult(helper.callProvider(context, "getInstallPackageBlackList", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 获取安装源白名单 */
    public List<String> getInstallPackageSourceWhiteList(Context context) {
        // Returns the source whitelist sent by disableInstallSource. Null on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getListResult(helper.callProvider(context, "getInstallPackageSourceWhiteList", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取安装白名单
     */
    public List<String> getInstallPackageWhiteList(Context context) {
        // Returns the install white list. Null on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getListResult(helper.callProvider(context, "getInstallPackageWhiteList", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取中间应用包名
     */
    public String getMiddlePackageName(Context context) {
        // No try block, so an exception from callProvider or getStringResult reaches the caller
        // instead of a fallback value.
        MachineHelper helper = MachineHelper.INSTANCE;
        return helper.getStringResult(helper.callProvider(context, "getMiddlePackageName", helper.getBundle()));
    }

    /**
     * 获取网络访问黑名单
     */
    public List<String> getNetworkAccessBlackList(Context context) {
        // Returns the domains added under "addDomainList". Null on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getListResult(helper.callProvider(context, "getNetworkAccessBlackList", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 获取网络访问白名单 */
    public List<String> getNetworkAccessWhitelist(Context context) {
        // Returns the addresses sent under "addrList". Null on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getListResult(helper.callProvider(context, "getNetworkAccessWhitelist", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 被动定位开关的查询
     */
    public boolean getPassiveLocationPolicy(Context context) {
        // Reads the setting that allowPassiveLocation writes. False on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getBooleanResult(helper.callProvider(context, "getPassiveLocationPolicy", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public List<String> getPermittedNotificationListeners(Context context) {
        // Unlike the other list getters, this one returns a new empty list after an exception
        // rather than null. Whatever getListResult returns on success is passed through unchanged.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getListResult(helper.callProvider(context, "getPermittedNotificationListeners", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 获取常驻应用包名列表
     */
    public List<String> getPersistentApp(Context context) {
        // Reads the list managed by addPersistentApp and removePersistentApp. Null on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getListResult(helper.callProvider(context, "getPersistentApp", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 获取ssid 黑名单 */
    public List<String> getSSIDBlackList(Context context) {
        // Returns the SSID black list. Null on exception.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getListResult(helper.callProvider(context, "getSSIDBlackList", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 获取安全级别 */
    public int getSecurityLevel(Context context) {
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            // Reads "result" directly. Bundle.getInt gives 0 when the key is missing, so -1 means
            // an exception occurred, including a null reply.
            return helper.callProvider(context, "getSecurityLevel", helper.getBundle()).getInt("result");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** 获取单应用包名 */
    public String getSingleApp(Context context) {
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            // Reads the package set by addSingleApp. An exception returns an empty string instead
            // of null.
            return helper.getStringResult(helper.callProvider(context, "getSingleApp", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 根据卡槽获取 subId，失败返回 -1
     */
    public int getSubId(Context context, int slot) {
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            // The slot index goes under "slotId".
            Bundle bundle = helper.getBundle();
            bundle.putInt("slotId", slot);
            // A missing "result" gives 0 rather than -1, because Bundle.getInt defaults to 0; -1
            // comes only from an exception.
            return helper.callProvider(context, "getSubId", bundle).getInt("result");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** 获取超级白名单 */
    public List<String> getSuperWhiteListForHwSystemManger(Context context) {
        // Returns the list set by setSuperWhiteListForHwSystemManger. Null on failure.
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            return helper.getListResult(helper.callProvider(context, "getSuperWhiteListForHwSystemManger", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ComponentName getTopActivity() {
        return null;
    }

    /**
     * 最上层Activity
     */
    public Bundle getTopAppPackageName(Context context) {
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            // Sends the "getTopActivity" request and returns the whole reply bundle, leaving the
            // key lookup to the caller. Null on exception.
            return helper.callProvider(context, "getTopActivity", helper.getBundle());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取wifi休眠策略，失败返回 -1
     */
    public int getWIFIStandbyMode (Context context) {
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            // Reads the value that setWIFIStandbyMode sends. A missing key gives 0, and -1 means
            // an exception.
            return helper.callProvider(context, "getWIFIStandbyMode", helper.getBundle()).getInt("result");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 获取wifi状态
     */
    public boolean getWifiOpen(Context context) {
        try {
            MachineHelper helper = MachineHelper.INSTANCE;
            // Reads the radio on/off state that setWifiOpen changes, not the policy flag read by
            // isWifiDisabled. False on failure.
            return helper.getBooleanResult(helper.callProvider(context, "getWifiOpen", helper.getBundle()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
