/*
 * Starts an UnboundID in-memory LDAP server on the loopback address before each test, loads
 * base.ldif into it, and shuts it down after each test. The first test gets a client from
 * FMWClientFactory.getClients for patch 4020 on soa_home and deploys it. The other tests use load,
 * which builds a client for one LDIF file with addLDIF and setLDAPCredentials, then calls done and
 * deploy. The checks read entries back from the server itself, covering added, modified and
 * deleted records. They also check the message of the exception thrown when the server refuses a
 * record or a bind.
 */
package oracle.opatch.opatchfafmw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import oracle.opatch.FMWClientFactory;
import oracle.opatch.fmwclient.FMWClient;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The LDIF data of the demo patch 4020 loaded into an in-memory LDAP server on 127.0.0.1, which
 * stands in for the LDAP host: through FMWClientFactory.getClients on soa_home of the demo
 * middleware home, and through a client of its own for the change records and the failures.
 */
public class MiddlewareLdifDeployTest {

    /**
     * The bind DN that startLdap registers with the password secret. Any other password fails the
     * bind.
     */
    private static final String ADMIN = "cn=Directory Manager";

    @TempDir
    Path tmp;

    private InMemoryDirectoryServer ldap;

    @BeforeEach
    void startLdap() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        config.addAdditionalBindCredentials(ADMIN, "secret");
        // Port 0 lets the system pick a free port, which is read back later through getListenPort.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
        ldap = new InMemoryDirectoryServer(config);
        // The true argument clears the server before import, so each test starts from exactly the
        // entries of base.ldif.
        ldap.importFromLDIF(true, "src/test/resources/oracle/opatch/opatchfafmw/base.ldif");
        ldap.startListening();
    }

    @AfterEach
    void stopLdap() {
        // The true argument also closes client connections that are still open.
        ldap.shutDown(true);
    }

    private String[] credentials(String password) {
        // Ten slots, of which the first five stay null. Then come the host, the port, the bind DN,
        // the password, and "false", the same value the factory test passes as LDAP_SSL_MODE.
        return new String[] {null, null, null, null, null, "127.0.0.1", "" + ldap.getListenPort(), ADMIN, password, "false"};
    }

    /** Loads one LDIF file through a client of its own. */
    private void load(String ldif, String password) throws Exception {
        // Every call writes the same load.ldif, which is why the error prefix in the failure test
        // can name one fixed path.
        Path f = tmp.resolve("load.ldif");
        Files.write(f, ldif.getBytes(StandardCharsets.UTF_8));
        FMWClient c = new FMWClient(new FMWClient.LoggerWrapper());
        c.addLDIF("load.ldif", f.toString());
        c.setLDAPCredentials(credentials(password));
        // deploy runs only after the file, the credentials and done have been set.
        c.done();
        c.deploy();
    }

    @Test
    void loadsTheLdifOfThePatchIntoTheLdapServer() throws Exception {
        Path demo = Paths.get("stubs", "demo");
        for (String part : new String[] {"mw_home/soa_home", "patches/4020"}) {
            try (Stream<Path> files = Files.walk(demo.resolve(part))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path to = tmp.resolve(demo.relativize(p).toString());
                    Files.createDirectories(to.getParent());
                    if (!Files.isDirectory(p)) {
                        Files.copy(p, to);
                    }
                }
            }
        }
        // the file where the patch's copy action puts it in the home
        Path oh = tmp.resolve("mw_home/soa_home");
        // The idm folder does not exist in the copied home, so it is made before the LDIF is
        // placed where the patch expects it.
        Files.createDirectories(oh.resolve("idm"));
        Files.copy(tmp.resolve("patches/4020/files/idm/demo_users.ldif"), oh.resolve("idm/demo_users.ldif"));

        Map<String, Object> m = new HashMap<String, Object>();
        // These entries tell the factory the operation is apply and where the patch archive lies,
        // next to the LDAP settings.
        m.put("OPatch.OPER_MODE", "apply");
        m.put("OPATCH.PATCH_ARCHIVE_ROOT", tmp.resolve("patches/4020").toString());
        m.put(FMWClientFactory.LDAP_HOST_NAME, "127.0.0.1");
        m.put(FMWClientFactory.LDAP_PORT_NUMBER, "" + ldap.getListenPort());
        m.put(FMWClientFactory.LDAP_BIND_DN, ADMIN);
        m.put(FMWClientFactory.LDAP_PASSWORD, "secret".toCharArray());
        m.put(FMWClientFactory.LDAP_SSL_MODE, "false");
        FMWClient[] clients = FMWClientFactory.getClients(oh.toString(), tmp.resolve("patches/4020").toString(), m, null);
        // The LDIF client is taken as the last of the returned clients, and ldiffOperation must
        // confirm it before deploy.
        FMWClient c = clients[clients.length - 1];
        assertTrue(c.ldiffOperation());
        c.deploy();

        // countEntries counts every entry in the server, those imported from base.ldif included.
        assertEquals(4, ldap.countEntries());
        // The accented é must survive the load unchanged from the file's UTF-8 text.
        assertEquals("D\u00e9mo user of patch 4020",
            ldap.getEntry("uid=demo1,ou=people,dc=example,dc=com").getAttributeValue("description"));
        assertEquals("uid=demo1,ou=people,dc=example,dc=com",
            ldap.getEntry("cn=demo-admins,dc=example,dc=com").getAttributeValue("member"));
    }

    @Test
    void changeRecordsModifyAndDeleteEntries() throws Exception {
        // The first load adds cn=a and cn=b, giving the change records below entries to act on.
        load("dn: cn=a,dc=example,dc=com\nobjectClass: person\ncn: a\nsn: A\n\n"
            + "dn: cn=b,dc=example,dc=com\nobjectClass: person\ncn: b\nsn: B\ndescription: old\n", "secret");
        // "ne" followed by a line starting with a space is an LDIF continuation, so the replaced
        // description becomes "new". The # line is a comment and is skipped. The add holds two
        // values in one change.
        load("version: 1\n"
            + "dn: cn=b,dc=example,dc=com\nchangetype: modify\nreplace: description\ndescription: ne\n w\n-\n"
            + "add: telephoneNumber\ntelephoneNumber: 1\ntelephoneNumber: 2\n-\n\n"
            + "# the other one goes\ndn: cn=a,dc=example,dc=com\nchangetype: delete\n", "secret");
        assertNull(ldap.getEntry("cn=a,dc=example,dc=com"));
        assertEquals("new", ldap.getEntry("cn=b,dc=example,dc=com").getAttributeValue("description"));
        assertEquals(2, ldap.getEntry("cn=b,dc=example,dc=com").getAttributeValues("telephoneNumber").length);
    }

    @Test
    void aRecordOrABindTheServerRefusesFailsTheOperation() throws Exception {
        String ldif = "dn: cn=a,dc=example,dc=com\nobjectClass: person\ncn: a\nsn: A\n";
        // The first load succeeds. The second adds the same DN again, which LDAP refuses with
        // result code 68, entryAlreadyExists.
        load(ldif, "secret");
        RuntimeException e = assertThrows(RuntimeException.class, () -> load(ldif, "secret"));
        String prefix = "OPatch was not able to load the LDIF file \"" + tmp.resolve("load.ldif")
            + "\" into the LDAP server at \"ldap://127.0.0.1:" + ldap.getListenPort() + "\": ";
        assertTrue(e.getMessage().startsWith(prefix + "[LDAP: error code 68 - "), e.getMessage());

        // A wrong password fails the bind with result code 49, invalidCredentials, before any
        // record is sent, so cn=c is never created.
        e = assertThrows(RuntimeException.class, () -> load("dn: cn=c,dc=example,dc=com\ncn: c\n", "wrong"));
        assertTrue(e.getMessage().startsWith(prefix + "[LDAP: error code 49 - "), e.getMessage());
        assertNull(ldap.getEntry("cn=c,dc=example,dc=com"));
    }
}
