/* Stands in for libfisker_can, the head unit's JNI CAN access behind fisker.FiskerCanNative, on a Linux host with SocketCAN (e.g. vcan1/vcan2): gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libfisker_can.so fisker_can.c, then run with -Djava.library.path pointing here. */
#include <errno.h>
#include <jni.h>
#include <linux/can.h>
#include <linux/can/raw.h>
#include <net/if.h>
#include <string.h>
#include <sys/ioctl.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

static int bind_can(JNIEnv *env, jstring dev, int s) {
    struct ifreq ifr;
    struct sockaddr_can addr;
    const char *name = (*env)->GetStringUTFChars(env, dev, NULL);
    memset(&ifr, 0, sizeof ifr);
    strncpy(ifr.ifr_name, name, IFNAMSIZ - 1);
    (*env)->ReleaseStringUTFChars(env, dev, name);
    if (ioctl(s, SIOCGIFINDEX, &ifr) < 0) return -errno;
    memset(&addr, 0, sizeof addr);
    addr.can_family = AF_CAN;
    addr.can_ifindex = ifr.ifr_ifindex;
    if (bind(s, (struct sockaddr *) &addr, sizeof addr) < 0) return -errno;
    return 0;
}

/* Reader socket receiving only the given standard ids; no ids receives every frame, only -1 receives nothing. */
JNIEXPORT jint JNICALL Java_com_evvelin_xcertplay_fisker_FiskerCanNative_open(JNIEnv *env, jobject self, jstring dev, jintArray ids) {
    int s = socket(PF_CAN, SOCK_RAW, CAN_RAW);
    if (s < 0) return -errno;
    jsize n = (*env)->GetArrayLength(env, ids);
    jint *values = (*env)->GetIntArrayElements(env, ids, NULL);
    struct can_filter filters[n > 0 ? n : 1];
    int count = 0;
    for (jsize i = 0; i < n; i++) {
        if (values[i] < 0) continue;
        filters[count].can_id = (canid_t) values[i];
        filters[count].can_mask = CAN_SFF_MASK | CAN_EFF_FLAG | CAN_RTR_FLAG;
        count++;
    }
    (*env)->ReleaseIntArrayElements(env, ids, values, JNI_ABORT);
    if (n > 0) setsockopt(s, SOL_CAN_RAW, CAN_RAW_FILTER, count > 0 ? filters : NULL, count * sizeof(struct can_filter));
    struct timeval tv = {0, 200000};
    setsockopt(s, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
    int rc = bind_can(env, dev, s);
    if (rc < 0) { close(s); return rc; }
    return s;
}

/* Sender socket that receives nothing. */
JNIEXPORT jint JNICALL Java_com_evvelin_xcertplay_fisker_FiskerCanNative_openTx(JNIEnv *env, jobject self, jstring dev) {
    int s = socket(PF_CAN, SOCK_RAW, CAN_RAW);
    if (s < 0) return -errno;
    setsockopt(s, SOL_CAN_RAW, CAN_RAW_FILTER, NULL, 0);
    int rc = bind_can(env, dev, s);
    if (rc < 0) { close(s); return rc; }
    return s;
}

JNIEXPORT void JNICALL Java_com_evvelin_xcertplay_fisker_FiskerCanNative_close(JNIEnv *env, jobject self, jint fd) {
    close(fd);
}

/* One frame: id in bits 0..10, payload length from bit 16; -EAGAIN when none came within 200 ms. */
JNIEXPORT jint JNICALL Java_com_evvelin_xcertplay_fisker_FiskerCanNative_read(JNIEnv *env, jobject self, jint fd, jbyteArray buf) {
    struct can_frame frame;
    ssize_t got = read(fd, &frame, sizeof frame);
    if (got < 0) return errno == EWOULDBLOCK ? -EAGAIN : -errno;
    if (got < (ssize_t) sizeof frame) return -EIO;
    jsize room = (*env)->GetArrayLength(env, buf);
    int dlc = frame.can_dlc > 8 ? 8 : frame.can_dlc;
    (*env)->SetByteArrayRegion(env, buf, 0, dlc < room ? dlc : room, (const jbyte *) frame.data);
    return (jint) ((frame.can_id & CAN_SFF_MASK) | (dlc << 16));
}

JNIEXPORT jint JNICALL Java_com_evvelin_xcertplay_fisker_FiskerCanNative_send(JNIEnv *env, jobject self, jint fd, jint id, jbyteArray data, jint dlc) {
    struct can_frame frame;
    memset(&frame, 0, sizeof frame);
    frame.can_id = (canid_t) id & CAN_SFF_MASK;
    frame.can_dlc = (__u8) (dlc > 8 ? 8 : dlc < 0 ? 0 : dlc);
    (*env)->GetByteArrayRegion(env, data, 0, frame.can_dlc, (jbyte *) frame.data);
    if (write(fd, &frame, sizeof frame) != (ssize_t) sizeof frame) return -errno;
    return 0;
}
