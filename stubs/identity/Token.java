package identity;

/*
 * Stand-in for the sign-in service's token. The code only passes it on, so it has no members.
 */
public class Token {
}
