/*
 * Declares five callbacks: finish, error with code and message, two share variants, and destroy.
 */
package baselibrary.karision.com.baselibrary.dao;

public interface IWebViewComplete {
    void onFinish();

    void error(int code, String msg);

    void share();

    void share(String json);

    void onDestory();
}
