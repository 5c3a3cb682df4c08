// Stand-in for the back end (not the real server), used by the tests and the README's start command.
package standin;

import java.util.Map;

/**
 * One request the stand-in received, kept for test assertions.
 *
 * @param page      last part of the path, e.g. "getList.aspx", "brand", "realName.aspx"
 * @param procedure the __pr header for getList/getObject/postList/postObject.aspx, otherwise the
 *                  page name itself
 * @param params    query parameters plus form fields (form-url-encoded bodies only)
 * @param body      the raw body as UTF-8 text ("" when there was none)
 * @param encodeKey the __et header, the login encode key ("" when there was none)
 */
public record Request(String page, String procedure, Map<String, String> params, String body, String encodeKey) {
}
