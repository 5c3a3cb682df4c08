/*
 * Plain mutable holder with no Gson names; it starts as a failure, result 0 with empty texts,
 * until the caller fills it.
 */
package norsaria.companyuser.mobileapp.object;

/**
 * The sync server's answer to the socket login: a result above 0 is success, and the head and
 * body carry the server's message.
 */
public class ObjLoginInfoSocketServer
{
    public int result_value = 0;
    public String msg_head = "";
    public String msg_body = "";
}
