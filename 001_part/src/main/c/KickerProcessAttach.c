/*
 * Native side of KickerProcessAttach: asks the debug daemon to attach the compiled debugger to
 * this process (the JVM the class was loaded into).
 *
 * startDebugging(address, port) connects to the daemon at the IPv4 address (packed into an int,
 * first byte highest) and port, and sends an old-protocol request (all ints big-endian, a string
 * is an int byte count followed by its bytes): the version 1, the count 1 and the string
 * "-pid=<process id>". The daemon answers a request it cannot serve with a negative int and
 * closes the connection; a request it hands on keeps the connection as the session's.
 *
 * Returns the connection's descriptor (>= 0) when the request was handed on, -3 when the daemon
 * cannot be reached, or the daemon's negative answer (-1 when it closed without one).
 */
#include <jni.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <poll.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define OLD_PROTOCOL_VERSION 1
#define COMM_FAILURE (-3)
#define NOT_LAUNCHED (-1)
/* how long to wait for a refusal before the request counts as handed on */
#define ANSWER_WAIT_MS 1000

static int sendAll(int fd, const char *buffer, size_t length)
{
    while (length > 0) {
        ssize_t n = send(fd, buffer, length, MSG_NOSIGNAL);
        if (n <= 0)
            return -1;
        buffer += n;
        length -= (size_t) n;
    }
    return 0;
}

static size_t putInt(char *buffer, uint32_t value)
{
    value = htonl(value);
    memcpy(buffer, &value, 4);
    return 4;
}

JNIEXPORT jint JNICALL Java_KickerProcessAttach_startDebugging(JNIEnv *env, jobject self, jint address, jint port)
{
    struct sockaddr_in daemon;
    char pid[32];
    char request[64];
    size_t length = 0;
    int pidLength;
    int fd;
    struct pollfd answer;
    unsigned char reply[4];
    ssize_t n;

    pidLength = snprintf(pid, sizeof pid, "-pid=%ld", (long) getpid());

    memset(&daemon, 0, sizeof daemon);
    daemon.sin_family = AF_INET;
    daemon.sin_addr.s_addr = htonl((uint32_t) address);
    daemon.sin_port = htons((uint16_t) port);

    fd = socket(AF_INET, SOCK_STREAM, 0);
    if (fd < 0)
        return COMM_FAILURE;
    if (connect(fd, (struct sockaddr *) &daemon, sizeof daemon) != 0) {
        close(fd);
        return COMM_FAILURE;
    }

    length += putInt(request + length, OLD_PROTOCOL_VERSION);
    length += putInt(request + length, 1);
    length += putInt(request + length, (uint32_t) pidLength);
    memcpy(request + length, pid, (size_t) pidLength);
    length += (size_t) pidLength;
    if (sendAll(fd, request, length) != 0) {
        close(fd);
        return COMM_FAILURE;
    }

    /* A refusal is a negative int followed by the close; anything else stays for the session. */
    answer.fd = fd;
    answer.events = POLLIN;
    if (poll(&answer, 1, ANSWER_WAIT_MS) > 0) {
        n = recv(fd, reply, sizeof reply, MSG_PEEK);
        if (n <= 0) {
            close(fd);
            return NOT_LAUNCHED;
        }
        if (n == 4 && (reply[0] & 0x80)) {
            close(fd);
            return (jint) (((uint32_t) reply[0] << 24) | ((uint32_t) reply[1] << 16) | ((uint32_t) reply[2] << 8) | reply[3]);
        }
    }
    return fd;
}
