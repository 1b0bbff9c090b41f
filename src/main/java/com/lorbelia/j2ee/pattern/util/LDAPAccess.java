/*
 * Creates, updates, deletes and searches user and group entries in an LDAP directory through JNDI,
 * and checks user passwords by binding as the user. The constructor loads five connection settings
 * once. Most operations then build a fresh environment that binds as cn=<LDAPRoot>, make one
 * directory call and close the context in a finally block through closeQuietly. They report
 * failure as false or an empty map rather than throwing. Users live at uid=<uid>,cn=users,<domain>
 * and groups at cn=<group>,cn=groups,<domain>, and createUserLdap chains findGroup,
 * createGroupLdap and updateMemberGroup to enrol a new user.
 */
package com.lorbelia.j2ee.pattern.util;

import com.lorbelia.j2ee.system.LoadXML;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Rdn;

import org.apache.log4j.Logger;

public class LDAPAccess {
    String LDAPServerName;

    /**
     * Prefixed with "cn=" to form the administrative bind principal, so "admin" binds as
     * "cn=admin".
     */
    String LDAPRoot;

    /**
     * Credentials used with LDAPRoot for every operation except authenticateUser.
     */
    String LDAPRootpassword;

    /**
     * JNDI context factory class name passed as java.naming.factory.initial.
     */
    String initialContextFactory;

    /**
     * Base DN suffix appended to every user and group DN, and the base of every subtree search.
     */
    String domain;

    private static final transient Logger logger = Logger.getLogger(LDAPAccess.class);

    /**
     * Not callable from outside the class, so outside code gets an instance only through the
     * public constructors.
     */
    private LDAPAccess() {
    }

    /**
     * With useStrut true, every setting comes from LoadXML for pathFile. Otherwise it comes from a
     * properties file.
     */
    public LDAPAccess(String pathFile, boolean useStrut) {

        // LoadXML.getLoadXML is called again for each setting, each time with the same path.
        if (useStrut) {
            this.LDAPServerName = LoadXML.getLoadXML(pathFile).getLDAPServerName();
            this.LDAPRoot = LoadXML.getLoadXML(pathFile).getLDAPRoot();
            this.LDAPRootpassword = LoadXML.getLoadXML(pathFile).getLDAPRootPassword();
            this.initialContextFactory = LoadXML.getLoadXML(pathFile).getInitialContextFactory();

            this.domain = LoadXML.getLoadXML(pathFile).getDomain();
        } else {
            // On a load failure the error is only printed and prop stays empty, so the first
            // getProperty below returns null and its trim throws NullPointerException out of the
            // constructor.
            Properties prop = new Properties();
            try {
                FileInputStream fin = new FileInputStream(pathFile);
                prop.load(fin);
            } catch (Exception e) {
                DebugUtil.println("Error in LDAP Access");
                e.printStackTrace();
            }

            // Keys are case sensitive and all five must be present, because a missing key gives
            // null and trim then throws; surrounding spaces in values are removed.
            this.LDAPServerName = prop.getProperty("LDAPServerName").trim();

            this.LDAPRoot = prop.getProperty("LDAPRoot").trim();

            this.LDAPRootpassword = prop.getProperty("LDAPRootPassword").trim();

            this.initialContextFactory = prop.getProperty("initialContextFactory").trim();

            this.domain = prop.getProperty("domain").trim();
        }

    }

    /**
     * Adds a user entry with object classes top through ePerson and cn, uid, sn and userPassword
     * attributes. It returns true without writing anything when the password is null or blank. Any
     * failure, including a bad bind or an existing entry, gives false.
     */
    public boolean addAttribute(String uid, String password, String firstName, String lastName) {

        Properties env = new Properties();

        // These keys are the standard JNDI environment names for the factory, provider URL,
        // principal and credentials.
        env.put("java.naming.factory.initial", this.initialContextFactory);
        env.put("java.naming.provider.url", "ldap://" + this.LDAPServerName);
        env.put("java.naming.security.principal", "cn=" + this.LDAPRoot);
        env.put("java.naming.security.credentials", this.LDAPRootpassword);

        try {
            // Construction performs the bind, so wrong admin credentials or an unreachable server
            // throw here and reach the outer catch, returning false.
            DirContext ctx = new InitialDirContext(env);
            // The inner try lets the finally close the bound context on both the normal return and
            // an exception.
            try {

            // Create the entry
            // Attach attributes to object
            String dn = "uid=" + Rdn.escapeValue(uid) + ",cn=users," + this.domain;
            // The DN above escapes uid with Rdn.escapeValue, so "a,b" becomes "a\,b" and cannot
            // add an extra RDN.
            Attributes atrs = new BasicAttributes();
            Attribute objclasses = new BasicAttribute("objectclass");
            objclasses.add("top");
            objclasses.add("person");
            objclasses.add("organizationalPerson");
            objclasses.add("inetOrgPerson");
            objclasses.add("ePerson");
            atrs.put(objclasses);
            // cn and uid both carry the raw uid, while sn joins the names with one space, so "Ann"
            // and "Lee" give "Ann Lee" and a null name gives the text "null".
            Attribute cn = new BasicAttribute("cn", uid);
            Attribute sn = new BasicAttribute("sn", firstName + " " + lastName);
            Attribute pwd = new BasicAttribute("userPassword", password);
            Attribute uidAttr = new BasicAttribute("uid", uid);
            atrs.put(cn);
            atrs.put(sn);
            atrs.put(pwd);
            atrs.put(uidAttr);
            // The password is checked only here, after all attributes are built, so a blank
            // password skips creation but still returns true.
            if (password != null && password.trim().length() != 0) {
                // createSubcontext returns a context for the new entry, and it is closed at once
                // because nothing further is done with it.
                closeQuietly(null, ctx.createSubcontext(dn, atrs));
            }
            return true;
            } finally {
                closeQuietly(null, ctx);
            }
        } catch (Exception e) {
            DebugUtil.println("Error add attribute ");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates a user entry with ou set to groupName, then makes sure the group exists and adds the
     * user's DN as a member. The group steps each open their own connection, and their boolean
     * results are ignored, so true is returned even if they fail. A blank password skips all three
     * steps.
     */
    public boolean createUserLdap(String uid, String password, String firstName, String lastName, String groupName) {

        Properties env = new Properties();

        env.put("java.naming.factory.initial", this.initialContextFactory);
        env.put("java.naming.provider.url", "ldap://" + this.LDAPServerName);
        env.put("java.naming.security.principal", "cn=" + this.LDAPRoot);
        env.put("java.naming.security.credentials", this.LDAPRootpassword);

        try {
            DirContext ctx = new InitialDirContext(env);
            try {
            // Create the entry
            // Attach attributes to object
            String dn = "uid=" + Rdn.escapeValue(uid) + ",cn=users," + this.domain;
            Attributes atrs = new BasicAttributes();
            Attribute objclasses = new BasicAttribute("objectclass");
            objclasses.add("top");
            // Only top and inetOrgPerson are used here, and no uid attribute is added; the uid
            // appears only in the DN.
            objclasses.add("inetOrgPerson");
            atrs.put(objclasses);
            Attribute cn = new BasicAttribute("cn", uid);
            Attribute sn = new BasicAttribute("sn", firstName + " " + lastName);
            Attribute pwd = new BasicAttribute("userPassword", password);
            // This ou value is what searchMemberGroup later reads back as the user's group.
            Attribute ou = new BasicAttribute("ou", groupName);
            atrs.put(cn);
            atrs.put(sn);
            atrs.put(pwd);
            atrs.put(ou);
            if (password != null && password.trim().length() != 0) {
                closeQuietly(null, ctx.createSubcontext(dn, atrs));

                // findGroup matches any entry under the domain whose cn equals groupName, and it
                // returns false on error, in which case createGroupLdap is attempted and fails
                // harmlessly if the group exists.
                if (!findGroup(groupName)) {
                    createGroupLdap(groupName);
                }
                // The full user DN, not the bare uid, becomes the uniquemember value.
                updateMemberGroup(dn, groupName);
            }
            return true;
            } finally {
                closeQuietly(null, ctx);
            }
        } catch (Exception e) {
            DebugUtil.println("Error createUserLdap");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates an empty groupOfUniqueNames entry named by groupName. An existing group makes
     * createSubcontext throw, which returns false.
     */
    public boolean createGroupLdap(String groupName) {

        Properties env = new Properties();

        env.put("java.naming.factory.initial", this.initialContextFactory);
        env.put("java.naming.provider.url", "ldap://" + this.LDAPServerName);
        env.put("java.naming.security.principal", "cn=" + this.LDAPRoot);
        env.put("java.naming.security.credentials", this.LDAPRootpassword);

        try {
            DirContext ctx = new InitialDirContext(env);
            try {
            // Create the entry
            // Attach attributes to object
            String dn = "cn=" + Rdn.escapeValue(groupName) + ",cn=groups," + this.domain;
            Attributes atrs = new BasicAttributes();
            Attribute objclasses = new BasicAttribute("objectclass");
            objclasses.add("top");
            objclasses.add("groupOfUniqueNames");
            atrs.put(objclasses);
            Attribute cn = new BasicAttribute("cn", groupName);
            atrs.put(cn);
            closeQuietly(null, ctx.createSubcontext(dn, atrs));
            return true;
            } finally {
                closeQuietly(null, ctx);
            }
        } catch (Exception e) {
            DebugUtil.println("Error add attribute ");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes only the user entry; uniquemember values that point to it in group entries are left
     * as they are.
     */
    public boolean deleteAttribute(String uid) {

        Properties env = new Properties();

        env.put("java.naming.factory.initial", this.initialContextFactory);
        env.put("java.naming.provider.url", "ldap://" + this.LDAPServerName);
        env.put("java.naming.security.principal", "cn=" + this.LDAPRoot);
        env.put("java.naming.security.credentials", this.LDAPRootpassword);

        try {
            DirContext ctx = new InitialDirContext(env);
            try {

            String dn = "uid=" + Rdn.escapeValue(uid) + ",cn=users," + this.domain;
            ctx.destroySubcontext(dn);
            return true;
            } finally {
                closeQuietly(null, ctx);
            }
        } catch (Exception e) {
            DebugUtil.println("Error delete attribute ");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces sn with "first last" and, only when a non-blank password is given, replaces
     * userPassword. The entry must already exist, otherwise modifyAttributes throws and false is
     * returned.
     */
    public boolean updateAttribute(String uid, String password, String firstName, String lastName) {

        Properties env = new Properties();

        env.put("java.naming.factory.initial", this.initialContextFactory);
        env.put("java.naming.provider.url", "ldap://" + this.LDAPServerName);
        env.put("java.naming.security.principal", "cn=" + this.LDAPRoot);
        env.put("java.naming.security.credentials", this.LDAPRootpassword);

        try {
            DirContext ctx = new InitialDirContext(env);
            try {

            String dn = "uid=" + Rdn.escapeValue(uid) + ",cn=users," + this.domain;
            Attributes atrs = new BasicAttributes();
            Attribute sn = new BasicAttribute("sn", firstName + " " + lastName);
            // Leaving userPassword out of the set keeps the stored password, so a blank password
            // changes only the name.
            if (password != null && password.trim().length() != 0) {
                Attribute pwd = new BasicAttribute("userPassword", password);
                atrs.put(pwd);
            }

            // REPLACE_ATTRIBUTE swaps all existing values of each listed attribute, so any earlier
            // sn values are dropped.
            atrs.put(sn);

            // Assume it is already bound; replace its attributes
            ctx.modifyAttributes(dn, DirContext.REPLACE_ATTRIBUTE, atrs);
            return true;
            } finally {
                closeQuietly(null, ctx);
            }
        } catch (Exception e) {
            DebugUtil.println("Error update attribute ");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds dn as one more uniquemember value of the group, keeping existing members. LDAP servers
     * reject a value that is already present, which surfaces here as false.
     */
    public boolean updateMemberGroup(String dn, String groupName) {

        Properties env = new Properties();

        env.put("java.naming.factory.initial", this.initialContextFactory);
        env.put("java.naming.provider.url", "ldap://" + this.LDAPServerName);
        env.put("java.naming.security.principal", "cn=" + this.LDAPRoot);
        env.put("java.naming.security.credentials", this.LDAPRootpassword);

        try {
            DirContext ctx = new InitialDirContext(env);
            try {

            Attributes atrs = new BasicAttributes();
            Attribute member = new BasicAttribute("uniquemember");
            member.add(dn);
            atrs.put(member);

            // The group DN is built the same way as in createGroupLdap, so both refer to the same
            // entry.
            ctx.modifyAttributes("cn=" + Rdn.escapeValue(groupName) + ",cn=groups," + this.domain, DirContext.ADD_ATTRIBUTE, atrs);
            return true;
            } finally {
                closeQuietly(null, ctx);
            }
        } catch (Exception e) {
            DebugUtil.println("Error update attribute ");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the ou values of every entry under the domain whose uid equals userID. Each value is
     * used as both key and value, so repeated values collapse to one. The map is empty when
     * nothing matches or on error.
     */
    public HashMap searchMemberGroup(String userID) {

        Properties env = new Properties();

        env.put("java.naming.factory.initial", this.initialContextFactory);
        env.put("java.naming.provider.url", "ldap://" + this.LDAPServerName);
        env.put("java.naming.security.principal", "cn=" + this.LDAPRoot);
        env.put("java.naming.security.credentials", this.LDAPRootpassword);

        String groupMember = "";

        HashMap groups = new HashMap();

        logger.debug("userID -->" + userID);
        try {
            DirContext ctx = new InitialDirContext(env);
            // Declared outside the inner try so the finally can close it; it stays null if the
            // search itself throws.
            NamingEnumeration results = null;
            try {
            String base = this.domain;
            // An OR with a single term matches the same entries as (uid=...), and the escaping
            // turns "a*b" into "a\2ab" so the asterisk is not a wildcard.
            String filter = "(|(uid=" + escapeFilterValue(userID) + "))";

            SearchControls constraints = new SearchControls();

            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

            results = ctx.search(base, filter, constraints);
            if (!results.hasMore()) {
                logger.debug("Nothing found.");
            } else {
                while (results.hasMore()) {
                    SearchResult sr = (SearchResult) results.next();
                    logger.debug("Name = " + sr.getName());

                    Attributes attrs = sr.getAttributes();

                    if (attrs == null) {
                        logger.debug("No attributes");
                    } else {

                        NamingEnumeration ae = attrs.getAll();

                        while (ae.hasMore()) {
                            Attribute attr = (Attribute) ae.next();
                            String id = attr.getID();
                            // The ID must be exactly "ou" in this case, unlike the
                            // case-insensitive check in getMembersInGroup.
                            if ((null != id) && (id.equals("ou") == true)) {
                                Enumeration vals = attr.getAll();

                                // Collect all values for this attribute
                                while (vals.hasMoreElements()) {
                                    groupMember = (String) vals.nextElement();
                                    groups.put(groupMember, groupMember);
                                    logger.debug("groupMember --->" + groupMember);
                                }
                            }
                        }
                    }
                }
            }
            return groups;
            } finally {
                closeQuietly(results, ctx);
            }
        } catch (Exception e) {
            DebugUtil.println("Error searchMemberGroup");
            e.printStackTrace();
            return new HashMap();
        }
    }

    /**
     * Returns true as soon as one entry under the domain with cn equal to groupName has
     * attributes. It is false when nothing matches, when every match lacks attributes, or on
     * error. Users are not excluded, so a user whose cn equals the name also counts.
     */
    public boolean findGroup(String groupName) {

        Properties env = new Properties();

        env.put("java.naming.factory.initial", this.initialContextFactory);
        env.put("java.naming.provider.url", "ldap://" + this.LDAPServerName);
        env.put("java.naming.security.principal", "cn=" + this.LDAPRoot);
        env.put("java.naming.security.credentials", this.LDAPRootpassword);

        boolean isExist = false;

        logger.debug("groupName -->" + groupName);
        try {
            DirContext ctx = new InitialDirContext(env);
            NamingEnumeration results = null;
            try {
            String base = this.domain;
            String filter = "(|(cn=" + escapeFilterValue(groupName) + "))";

            SearchControls constraints = new SearchControls();

            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

            results = ctx.search(base, filter, constraints);
            // The first result with attributes returns at once, and the finally still closes both
            // the results and the context.
            if (results.hasMore()) {
                while (results.hasMore()) {
                    SearchResult sr = (SearchResult) results.next();
                    logger.debug("Name = " + sr.getName());

                    Attributes attrs = sr.getAttributes();

                    if (attrs == null) {
                        logger.debug("Not found Group");
                    } else {
                        logger.debug("found Group");
                        isExist = true;
                        return isExist;
                    }
                }
                return isExist;

            }
            logger.debug("Nothing found.");
            return isExist;
            } finally {
                closeQuietly(results, ctx);
            }
        } catch (Exception e) {
            DebugUtil.println("Error findGroup");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Collects the uniquemember DNs from every entry whose cn matches groupName. The attribute ID
     * is compared without regard to case, so an ID returned as uniqueMember also matches.
     */
    public HashMap getMembersInGroup(String groupName) {

        Properties env = new Properties();

        env.put("java.naming.factory.initial", this.initialContextFactory);
        env.put("java.naming.provider.url", "ldap://" + this.LDAPServerName);
        env.put("java.naming.security.principal", "cn=" + this.LDAPRoot);
        env.put("java.naming.security.credentials", this.LDAPRootpassword);

        String member = "";
        // Keys and values are the member DNs, so each DN appears once even if several matching
        // groups list it.
        HashMap membersHashMap = new HashMap();
        logger.debug("groupName -->" + groupName);
        try {
            DirContext ctx = new InitialDirContext(env);
            NamingEnumeration results = null;
            try {
            String base = this.domain;
            // Matches by cn anywhere under the domain, so a user entry with the same cn is scanned
            // too but adds nothing without uniquemember values.
            String filter = "(|(cn=" + escapeFilterValue(groupName) + "))";

            SearchControls constraints = new SearchControls();

            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

            results = ctx.search(base, filter, constraints);
            if (!results.hasMore()) {
                logger.debug("Nothing found.");
            } else {
                while (results.hasMore()) {
                    SearchResult sr = (SearchResult) results.next();
                    logger.debug("Name = " + sr.getName());

                    Attributes attrs = sr.getAttributes();

                    if (attrs == null) {
                        logger.debug("No attributes");
                    } else {

                        NamingEnumeration ae = attrs.getAll();

                        while (ae.hasMore()) {
                            Attribute attr = (Attribute) ae.next();
                            String id = attr.getID();
                            if ((null != id) && (id.equalsIgnoreCase("uniquemember") == true)) {
                                Enumeration vals = attr.getAll();

                                // Collect all values for this attribute
                                while (vals.hasMoreElements()) {
                                    member = (String) vals.nextElement();
                                    membersHashMap.put(member, member);
                                    logger.debug("member --->" + member);
                                }
                            }
                        }
                    }
                }
            }

            return membersHashMap;
            } finally {
                closeQuietly(results, ctx);
            }
        } catch (Exception e) {
            DebugUtil.println("Error getMembersInGroup");
            e.printStackTrace();
            // A fresh empty map on error, so callers cannot tell a failure from a group without
            // members.
            return new HashMap();
        }
    }

    /**
     * Binds with the user's own DN and password, and a successful bind means the password is
     * accepted. Every exception is caught, so a wrong password, a missing user and an unreachable
     * server all return false.
     */
    public boolean authenticateUser(String userID, String password) throws NamingException {
        try {
            // An empty password would be accepted by the server as an anonymous bind
            if (password == null || password.length() == 0) {
                return false;
            }

            Properties env = new Properties();

            // Sets the JNDI URL context factory package prefix that this bind and searchAttribute
            // pass.
            env.put("java.naming.factory.url.pkgs", "com.ibm.jndi");
            env.put("java.naming.factory.initial", this.initialContextFactory);
            env.put("java.naming.provider.url", "ldap://" + this.LDAPServerName);

            // userID "ann" with domain "dc=local" gives the principal "uid=ann,cn=users,dc=local".
            env.put("java.naming.security.principal", "uid=" + Rdn.escapeValue(userID) + ",cn=users," + this.domain);

            env.put("java.naming.security.credentials", password);

            DirContext ctx = new InitialDirContext(env);
            // Only the bind result matters, so the context is closed straight away.
            closeQuietly(null, ctx);

            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Searches the domain subtree for entries whose sn equals the given value, which holds "first
     * last" for users created here. It returns the open result enumeration, or null if the bind or
     * search fails. The context stays open, and closing the results is left to the caller.
     */
    public NamingEnumeration searchAttribute(String uid) {
        Properties env = new Properties();

        env.put("java.naming.factory.url.pkgs", "com.ibm.jndi");
        env.put("java.naming.factory.initial", this.initialContextFactory);
        env.put("java.naming.provider.url", "ldap://" + this.LDAPServerName);
        env.put("java.naming.security.principal", "cn=" + this.LDAPRoot);
        env.put("java.naming.security.credentials", this.LDAPRootpassword);

        String base = this.domain;

        // escapeFilterValue is applied first, so a "*" in the value is matched literally instead
        // of as a wildcard.
        String filter = "sn=" + escapeFilterValue(uid);
        NamingEnumeration results = null;
        SearchControls constraints = new SearchControls();
        constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

        try {
            DirContext ctx = new InitialDirContext(env);
            results = ctx.search(base, filter, constraints);
        } catch (Exception e) {
            DebugUtil.println("Error accessing LDAP Server");
            e.printStackTrace();
        }

        return results;
    }

    /**
     * Sets no connection settings, so all five fields stay null.
     */
    public LDAPAccess(String pathFile) {
    }

    // Escapes characters that have a special meaning in an LDAP search filter
    private static String escapeFilterValue(String value) {
        // A null value passes through and ends up in a filter as the text "null".
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            // Each special character becomes a backslash and two hex digits, so "a(b)" turns into
            // "a\28b\29"; every other character, including non-ASCII, is copied unchanged.
            switch (ch) {
                case '\\':
                    sb.append("\\5c");
                    break;
                case '*':
                    sb.append("\\2a");
                    break;
                case '(':
                    sb.append("\\28");
                    break;
                case ')':
                    sb.append("\\29");
                    break;
                case '\0':
                    sb.append("\\00");
                    break;
                default:
                    sb.append(ch);
            }
        }
        return sb.toString();
    }

    // Closes the search results and the context, logging instead of throwing on failure
    private static void closeQuietly(NamingEnumeration results, DirContext ctx) {
        // Results are closed before the context and each close has its own try, so a failure
        // closing the results still lets the context be closed.
        try {
            if (results != null) {
                results.close();
            }
        } catch (NamingException e) {
            logger.debug("Error closing search results", e);
        }
        try {
            if (ctx != null) {
                ctx.close();
            }
        } catch (NamingException e) {
            logger.debug("Error closing context", e);
        }
    }

}
