/*
 * mp4Parser-lib: the GPS track that the camera writes into its MP4 files, for GPSParser.
 *
 * The box layout read: an MP4 file is a sequence of top-level boxes, each a big-endian u32 size and
 * a four-character type (size 1: a u64 size follows the type; size 0: the box runs to the end of the
 * file); a file counts as MP4 when it starts with an "ftyp" box. The GPS track is the top-level box
 * "gps ":
 *
 *   u32 version (1), u32 count, then count fixes of 40 bytes each, big-endian:
 *   u8 hour, u8 minute, u8 second, u16 year, u8 month, u8 day,
 *   char status ('A' a fix, 'V' none), char N/S, char E/W,
 *   f64 latitude ddmm.mmmm, f64 longitude dddmm.mmmm, f32 speed km/h, f32 course in degrees,
 *   s16 g-sensor x, y, z.
 *
 * parserGPS gives a record for each fix, joined by '|': the 17 comma-separated fields that GpsInfo
 * reads, in its order: id (1 up), hour, minute, second, year, month, day, status, N/S, E/W,
 * latitude, longitude, speed, course, g-sensor x, y, z.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FIX_SIZE 40

static uint64_t be(const unsigned char *p, int n) {
    uint64_t v = 0;
    for (int i = 0; i < n; i++) v = (v << 8) | p[i];
    return v;
}

static double be_f64(const unsigned char *p) {
    uint64_t bits = be(p, 8);
    double d;
    memcpy(&d, &bits, sizeof d);
    return d;
}

static float be_f32(const unsigned char *p) {
    uint32_t bits = (uint32_t) be(p, 4);
    float f;
    memcpy(&f, &bits, sizeof f);
    return f;
}

/* Reads the fixes of the file's "gps " box into a new buffer; returns their count, or -1. */
static long read_fixes(const char *path, unsigned char **fixes) {
    FILE *file = fopen(path, "rb");
    if (file == NULL) return -1;
    long count = -1;
    unsigned char head[16];
    uint64_t offset = 0;
    int first = 1;
    while (fseek(file, (long) offset, SEEK_SET) == 0 && fread(head, 1, 8, file) == 8) {
        uint64_t size = be(head, 4), header = 8;
        if (first && memcmp(head + 4, "ftyp", 4) != 0) break;
        first = 0;
        if (size == 1) {
            if (fread(head + 8, 1, 8, file) != 8) break;
            size = be(head + 8, 8);
            header = 16;
        } else if (size == 0) {
            size = UINT64_MAX - offset;
        }
        if (size < header) break;
        if (memcmp(head + 4, "gps ", 4) == 0) {
            unsigned char info[8];
            if (size < header + 8 || fread(info, 1, 8, file) != 8 || be(info, 4) != 1) break;
            uint64_t n = be(info + 4, 4);
            if (n > (size - header - 8) / FIX_SIZE) break;
            *fixes = malloc(n * FIX_SIZE + 1);
            if (*fixes == NULL || fread(*fixes, FIX_SIZE, n, file) != n) {
                free(*fixes);
                *fixes = NULL;
                break;
            }
            count = (long) n;
            break;
        }
        offset += size;
    }
    fclose(file);
    return count;
}

JNIEXPORT jint JNICALL Java_com_solnevo_camera_gpsparser_GPSParser_hasGPS(JNIEnv *env, jobject self, jstring jpath) {
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    if (path == NULL) return 0;
    unsigned char *fixes = NULL;
    long count = read_fixes(path, &fixes);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    free(fixes);
    return count > 0 ? 1 : 0;
}

JNIEXPORT jstring JNICALL Java_com_solnevo_camera_gpsparser_GPSParser_parserGPS(JNIEnv *env, jobject self, jstring jpath) {
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    if (path == NULL) return NULL;
    unsigned char *fixes = NULL;
    long count = read_fixes(path, &fixes);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (count <= 0) {
        free(fixes);
        return (*env)->NewStringUTF(env, "");
    }
    size_t capacity = (size_t) count * 160 + 1, length = 0;
    char *out = malloc(capacity);
    if (out == NULL) {
        free(fixes);
        return NULL;
    }
    out[0] = '\0';
    for (long i = 0; i < count; i++) {
        const unsigned char *f = fixes + i * FIX_SIZE;
        length += (size_t) snprintf(out + length, capacity - length,
                "%s%ld,%u,%u,%u,%u,%u,%u,%c,%c,%c,%.5f,%.5f,%.1f,%.1f,%d,%d,%d",
                i == 0 ? "" : "|", i + 1, f[0], f[1], f[2], (unsigned) be(f + 3, 2), f[5], f[6],
                f[7], f[8], f[9], be_f64(f + 10), be_f64(f + 18), be_f32(f + 26), be_f32(f + 30),
                (int16_t) be(f + 34, 2), (int16_t) be(f + 36, 2), (int16_t) be(f + 38, 2));
    }
    free(fixes);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}
