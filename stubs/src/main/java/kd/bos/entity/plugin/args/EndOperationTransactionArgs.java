// Stand-in for the host platform: the end of an operation's transaction.
package kd.bos.entity.plugin.args;

public class EndOperationTransactionArgs {
}
